/*
 * The schedule and its info are both Serializable, so they can travel as Intent or Bundle extras.
 */
package com.prirenix.app000005.personalcenter.model;

import java.io.Serializable;

/**
 * The reading schedule; its info is what ReadScheduleGuide shows.
 */
public class ReadSchedule implements Serializable {
    public static class ScheduleInfo implements Serializable {
        public String title;
        public String content;
    }
}
