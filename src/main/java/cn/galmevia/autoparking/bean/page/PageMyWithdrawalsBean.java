package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.MyWithdrawalsBean;

import java.util.List;

/**
 * One page of MyWithdrawalsBean rows (key "dataList").
 */
public class PageMyWithdrawalsBean {

    private List<MyWithdrawalsBean> dataList;

    public List<MyWithdrawalsBean> getDataList() {
        return dataList;
    }
}
