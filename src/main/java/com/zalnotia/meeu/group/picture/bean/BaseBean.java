package com.zalnotia.meeu.group.picture.bean;

import java.io.Serializable;

/** Description: 基础bean */
public class BaseBean implements Serializable {}
