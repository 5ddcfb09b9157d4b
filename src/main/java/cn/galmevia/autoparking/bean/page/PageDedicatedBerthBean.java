package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.DedicatedBerthBean;

import java.util.List;

/**
 * One page of DedicatedBerthBean rows (key "dataList").
 */
public class PageDedicatedBerthBean {

    private List<DedicatedBerthBean> dataList;

    public List<DedicatedBerthBean> getDataList() {
        return dataList;
    }
}
