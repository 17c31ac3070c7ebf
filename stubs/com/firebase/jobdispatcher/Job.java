// Stand-in for firebase-jobdispatcher's Job (not served): what to run, when, and how long the
// schedule lasts.
package com.firebase.jobdispatcher;

public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean recurring;
    private final boolean replaceCurrent;
    private final int lifetime;
    private final Trigger trigger;
    private final RetryStrategy retryStrategy;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
        lifetime = builder.lifetime;
        trigger = builder.trigger;
        retryStrategy = builder.retryStrategy;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    String getTag() {
        return tag;
    }

    boolean isRecurring() {
        return recurring;
    }

    boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    int getLifetime() {
        return lifetime;
    }

    Trigger getTrigger() {
        return trigger;
    }

    RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private boolean replaceCurrent;
        private int lifetime;
        private Trigger trigger;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        /**
         * A job needs a service, a tag and a trigger.
         */
        public Job build() {
            // This stub rejects a missing trigger with IllegalArgumentException;
            // firebase-jobdispatcher's Builder starts with Trigger.NOW and reports invalid jobs
            // through ValidationEnforcer.ValidationException.
            if (service == null || tag == null || trigger == null) {
                throw new IllegalArgumentException("A job needs a service, a tag and a trigger");
            }
            return new Job(this);
        }
    }
}
