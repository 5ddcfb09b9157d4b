/*
 * Read-only holder of two income figures, both text, so any sum or comparison needs parsing first.
 */
package cn.galmevia.autoparking.bean;

/**
 * Berth-sharing income (money strings).
 */
public class IncomeBean {

    private String yesterdayIncome;
    private String sumIncome;

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public String getSumIncome() {
        return sumIncome;
    }
}
