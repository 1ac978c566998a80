/*
 * Holds the connection settings for one WebRTC session: server address and secret, session id,
 * participant name, token, and STUN and TURN addresses. Every field starts as an empty string and
 * is filled through setters before use. Each setter rejects null through the Kotlin null check, so
 * every getter returns a non-null string, and an unset field reads as empty.
 */
package com.sy.westudy.live.openvidunewapi.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * WebRTC 参数
 */
public final class SessionData {

    @NotNull
    private  String openviduUrl="";

    @NotNull
    private  String openviduSecret="";

    @NotNull
    private  String sessionId="";

    @NotNull
    private  String participantName="";

    @NotNull
    private  String token="";

    @NotNull
    private String turnURL="";

    @NotNull
    private  String stunURL="";


    /**
     * The TURN credentials are fixed constants with no setters, so only the TURN address can
     * change per session. getTurnUserName and getTurnPassword always return these values.
     */
    @NotNull
    private  final String turnUserName="TURN_USERNAME";

    @NotNull
    private final String turnPassword="TURN_PASSWORD";




    @NotNull
    public final String getOpenviduSecret() {
        return this.openviduSecret;
    }

    @NotNull
    public final String getStunURL() {
        return this.stunURL;
    }

    @NotNull
    public final String getTurnPassword() {
        return this.turnPassword;
    }

    @NotNull
    public final String getTurnUserName() {
        return this.turnUserName;
    }



    @NotNull
    public final String getOpenviduUrl() {
        return this.openviduUrl;
    }

    @NotNull
    public final String getParticipantName() {
        return this.participantName;
    }

    @NotNull
    public final String getSessionId() {
        return this.sessionId;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }

    @NotNull
    public final String getTurnURL() {
        return this.turnURL;
    }

    public final void setOpenviduSecret(@NotNull String openviduSecret) {
        // Throws a NullPointerException on null instead of storing it, keeping the non-null rule
        // the getters advertise; the other setters follow the same pattern.
        Intrinsics.checkNotNullParameter(openviduSecret, "<set-?>");
        this.openviduSecret = openviduSecret;

    }


    public final void setOpenviduUrl(@NotNull String openviduUrl) {
        Intrinsics.checkNotNullParameter(openviduUrl, "<set-?>");
        this.openviduUrl = openviduUrl;
    }

    public final void setParticipantName(@NotNull String participantName) {
        Intrinsics.checkNotNullParameter(participantName,"<set-?>");
        this.participantName=participantName;
    }


    public final void setSessionId(@NotNull String sessionId) {
         Intrinsics.checkNotNullParameter(sessionId,"<set-?>");
        this.sessionId = sessionId;

    }

    public final void setStunURL(@NotNull String stunURL) {
        Intrinsics.checkNotNullParameter(stunURL,"<set-?>");
        this.stunURL = stunURL;

    }

    public final void setToken(@NotNull String token) {
        Intrinsics.checkNotNullParameter(token,"<set-?>");
        this.token = token;

    }


    public final void setTurnURL(@NotNull String turnURL) {
        Intrinsics.checkNotNullParameter(turnURL,"<set-?>");
        this.turnURL = turnURL;

    }




}
