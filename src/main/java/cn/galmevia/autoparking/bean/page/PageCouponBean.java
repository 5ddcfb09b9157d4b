package cn.galmevia.autoparking.bean.page;

import cn.galmevia.autoparking.bean.CouponBean;

import java.util.List;

/**
 * One page of CouponBean rows (key "dataList").
 */
public class PageCouponBean {

    private List<CouponBean> dataList;

    public List<CouponBean> getDataList() {
        return dataList;
    }
}
