package cn.galmevia.autoparking.bean;

/**
 * One Base64 photo of a monthly-card application (monthlyCardPhotoList).
 */
public class LeasePhotoBean {

    private String monthlyCardPhoto;

    public void setMonthlyCardPhoto(String monthlyCardPhoto) {
        this.monthlyCardPhoto = monthlyCardPhoto;
    }
}
