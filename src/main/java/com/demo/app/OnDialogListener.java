package com.demo.app;

/**
 * Consent dialog hooks: the agree action and the two link urls.
 */
public interface OnDialogListener {
    void onOk();

    String getAgreementUrl();

    String getPrivacyUrl();
}
