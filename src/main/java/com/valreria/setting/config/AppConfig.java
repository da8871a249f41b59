package com.valreria.setting.config;

import com.valreria.setting.data.OrderItem;
import com.valreria.setting.data.PaymentOption;

/**
 * Callback of the checkout fragments to their host (ActCart).
 */
public interface AppConfig {
    // step 3 = pay: the chosen gateway and post option.
    void startPayment(int step, OrderItem gateway, PaymentOption post);
}
