package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.BerthListBean;

import java.util.List;

/**
 * One page of BerthListBean rows (key "dataList").
 */
public class PageBerthListBean {

    private List<BerthListBean> dataList;

    public List<BerthListBean> getDataList() {
        return dataList;
    }
}
