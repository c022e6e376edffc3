package com.cloud.hisavana.sdk.api.listener;

/**
 * Ad request.
 */

public class TaRequest {
    /**
     * Ad event listener.
     */
    private AdListener listener = null;

    /**
     * Ad request schedule time in milliseconds.
     */
    private int scheduleTime = 0;

    public TaRequest(final TaRequestBuild builder) {
        listener = builder.listener;
        scheduleTime = builder.scheduleTime;
    }

    /**
     * Builder for creating a TaRequest.
     */
    public static class TaRequestBuild {
        private AdListener listener = null;

        private int scheduleTime = 60000;

        /**
         * Set Ad event listener.
         */
        public TaRequestBuild setListener(AdListener  listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Set ad request schedule time in milliseconds.
         */
        public TaRequestBuild setScheduleTime(int time) {
            this.scheduleTime = time;
            return this;
        }

        /**
         * Build TaRequest objects using the parameters in the Builder.
         */
        public TaRequest build() {
            return new TaRequest(this);
        }

        @Override
        public String toString() {
            return "TAdRequestBuild{" +
                    "mListener=" + listener +
                    ", scheduleTime=" + scheduleTime +
                    '}';
        }
    }

    /**
     * Get Ad event listener.
     *
     * @return the listener
     */
    public AdListener  getListener() {
        return listener;
    }

    /**
     * Get ad request schedule time in milliseconds.
     *
     * @return ad request schedule time
     */
    public int getScheduleTime() {
        return scheduleTime;
    }

    @Override
    public String toString() {
        return "TaRequest{" +
                "mListener=" + listener +
                ", scheduleTime=" + scheduleTime +
                '}';
    }
}
