package com.sy.westudy.live.bean;

public class LearnTimeResponse {
}
