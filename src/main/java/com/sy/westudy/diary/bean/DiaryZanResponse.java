package com.sy.westudy.diary.bean;

public class DiaryZanResponse {
}
