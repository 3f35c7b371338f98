package com.welnoria.app.model.update;

public class Link {

}
