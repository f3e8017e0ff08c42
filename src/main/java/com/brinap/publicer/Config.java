package com.brinap.publicer;

/**
 * Settings that the screens hand to the billing library.
 */
public class Config {
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
}
