package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.OrderBean;

import java.util.List;

/**
 * One page of OrderBean rows (key "dataList").
 */
public class PageOrderBean {

    private List<OrderBean> dataList;

    public List<OrderBean> getDataList() {
        return dataList;
    }
}
