package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.LeaseStayBean;

import java.util.List;

/**
 * One page of LeaseStayBean rows (key "dataList").
 */
public class PageLeaseStayBean {

    private List<LeaseStayBean> dataList;

    public List<LeaseStayBean> getDataList() {
        return dataList;
    }
}
