package athena;

import android.os.Message;

public class BaseTimeTask extends PriorityTask {

    private static final String[] ntpServers = {
            "https://time1.google.com",
            "https://time.cloudflare.com",
            "https://www.pool.ntp.org",
    };

    private int serverIndex = 0;

    // Tries each time server in turn, from the last one that answered, and posts the first
    // successful result (0 if none; the next run then starts again from the first server).
    @Override
    public Object execute() {
        Message message = handler.obtainMessage(503);
        message.obj = 0L;
        for (int i = serverIndex; i < ntpServers.length; i++) {
            NetResult result = HttpHelper.fetchTime(ntpServers[i]);
            if (result.code == 0) {
                message.obj = result.data;
                break;
            }
            serverIndex++;
        }
        if (serverIndex == ntpServers.length) {
            serverIndex = 0;
        }
        handler.sendMessageAtFrontOfQueue(message);
        return null;
    }

    @Override
    public String getKey() {
        return "BaseTime";
    }
}
