package com.sy.westudy.group.bean;

/** The group part (groupInfoVO) of a check-in (daka) group's detail: a GroupInfo. */
public class DakaGroupDetailInfo extends GroupInfo {
}
