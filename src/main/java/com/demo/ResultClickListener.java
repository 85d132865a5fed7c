package com.demo;

import android.view.View;

import com.demo.app.ApiResult;

final public class ResultClickListener implements View.OnClickListener {
    public final ApiResult result;

    public ResultClickListener( ApiResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        MyApiUtils.toUrl(view.getContext(), result.getUrl());
    }

}
