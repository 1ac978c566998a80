/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.sy.westudy.learntime.bean;

public class LearnOverviewResponse {
}
