package com.transsion.gamecore.statistics;

class AthenaHelper$1 implements Runnable {
    final AthenaHelper helper;
    final String eventName;
    final AthenaHelper.DataBuild dataBuild;

    AthenaHelper$1(AthenaHelper helper, String eventName, AthenaHelper.DataBuild dataBuild) {
        this.helper = helper;
        this.eventName = eventName;
        this.dataBuild = dataBuild;
    }

    @Override
    public void run() {
        helper.sendEventInternal2(eventName, dataBuild);
    }
}
