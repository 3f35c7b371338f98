package com.welnoria.app.model;

import java.io.Serializable;

/**
 * 我的消息
 * */
public class PersonalMessage implements Serializable{
}
