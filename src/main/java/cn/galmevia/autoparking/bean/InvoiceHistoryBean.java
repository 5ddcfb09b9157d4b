package cn.galmevia.autoparking.bean;

/**
 * A row of the invoice history (placeholder, no data yet).
 */
public class InvoiceHistoryBean {
}
