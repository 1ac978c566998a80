package com.sy.westudy.follow.bean;

public class searchInviteCode {
}
