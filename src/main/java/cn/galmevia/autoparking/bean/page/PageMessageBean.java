package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.MessageBean;

import java.util.List;

/**
 * One page of MessageBean rows (key "dataList").
 */
public class PageMessageBean {

    private List<MessageBean> dataList;

    public List<MessageBean> getDataList() {
        return dataList;
    }
}
