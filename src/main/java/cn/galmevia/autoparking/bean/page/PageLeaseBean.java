package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.LeaseBean;

import java.util.List;

/**
 * One page of LeaseBean rows (key "dataList").
 */
public class PageLeaseBean {

    private List<LeaseBean> dataList;

    public List<LeaseBean> getDataList() {
        return dataList;
    }
}
