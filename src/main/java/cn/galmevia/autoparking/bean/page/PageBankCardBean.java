package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.BankCardBean;

import java.util.List;

/**
 * One page of BankCardBean rows (key "dataList").
 */
public class PageBankCardBean {

    private List<BankCardBean> dataList;

    public List<BankCardBean> getDataList() {
        return dataList;
    }
}
