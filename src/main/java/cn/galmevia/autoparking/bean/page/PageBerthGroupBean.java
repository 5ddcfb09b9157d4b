package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.BerthGroupBean;

import java.util.List;

/**
 * One page of BerthGroupBean rows (key "dataList").
 */
public class PageBerthGroupBean {

    private List<BerthGroupBean> dataList;

    public List<BerthGroupBean> getDataList() {
        return dataList;
    }
}
