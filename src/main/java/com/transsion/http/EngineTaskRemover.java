/*
 * Callback that removes a tag from the tasks map of the given engine.
 */
package com.transsion.http;

import com.transsion.http.callback.Callback;

class EngineTaskRemover implements Callback {
    final DownloadEngineEx engine;

    EngineTaskRemover(DownloadEngineEx downloadEngine) {
        engine = downloadEngine;
    }

    @Override
    public void onResult(Object tag) {
        engine.tasks.remove(tag);
    }

}
