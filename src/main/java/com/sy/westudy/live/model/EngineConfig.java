/*
 * Plain mutable holder that WorkerThread updates on join, leave and role changes, and that
 * OpenViduClient reads for the channel name.
 */
package com.sy.westudy.live.model;

/**
 * The legacy worker's engine settings (written from its callers): the channel joined last, the
 * local uid and the client role set last.
 */
public class EngineConfig {
    public String mChannel;
    public int mUid;
    public int mClientRole;
}
