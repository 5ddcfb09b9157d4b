package cn.galmevia.autoparking.bean;

import java.util.List;

/**
 * The user's cars: bound ones and ones still under review.
 */
public class CarBaseBean {

    private List<CarBean> boundCars;
    private List<CarBean> reviewCars;

    public List<CarBean> getBoundCars() {
        return boundCars;
    }

    public List<CarBean> getReviewCars() {
        return reviewCars;
    }
}
