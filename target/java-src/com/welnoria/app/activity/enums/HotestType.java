package com.welnoria.app.activity.enums;

/**
 * No codes are attached to these constants, so their declaration order fixes each ordinal.
 */
public enum HotestType {
    // 未知
    Unkown,
    // 立场
    StandpointPost,
    // 组局
    GroupGame,
    // 球赛
    Match,
    // 分享
    Link,
    // 圈子
    Associations,
    // 球迷
    Square
}
