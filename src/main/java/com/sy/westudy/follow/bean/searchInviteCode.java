/*
 * Envelope for an invite-code lookup whose data is a plain list of PersonalInfo users rather than
 * a paged result.
 */
package com.sy.westudy.follow.bean;

import com.sy.westudy.user.bean.PersonalInfo;
import java.util.List;

public class searchInviteCode {
    private int code;
    private List<PersonalInfo> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<PersonalInfo> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
