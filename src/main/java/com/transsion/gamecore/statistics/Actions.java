/*
 * Constant action names that GameCoreStatTracker puts under GameCoreAttrs.ACTION_MODULE in the
 * events it sends, such as REQUEST for permissions and SYNC for channel sync.
 */
package com.transsion.gamecore.statistics;

public interface Actions {
    String INIT = "init";

    String LOGIN = "login";
    String CREATE = "create";

    String CLOSED = "closed";

    String REQUEST = "request";
    String CLICKED = "clicked";
    String SHOW = "show";

    String UPLOAD = "upload";

    String SYNC = "sync";

    String PAY = "pay";
    String LOAD = "load";
    String OPEN = "open";
    String PROCESSES = "processes";
    String READ = "read";
    String VERIFY = "verify";
}
