/*
 * Holds one key/value configuration entry with two extra flag strings. Every field starts as an
 * empty string, and each constructor overwrites only the fields it is given.
 */
package com.zalnotia.meeu.entity;

public class PublicConfig{
  
  public String configKey = "";
  public String configValue = "";
  public String flag1 = "";
  public String flag2 = "";
  
  public PublicConfig(){
    this.configKey = "";
    this.configValue = "";
    this.flag1 = "";
    this.flag2 = "";
  }
  
  /**
   * Passing null here replaces the empty-string default with null.
   */
  public PublicConfig(String configKey){
    this.configKey = configKey;
  }
  
  public PublicConfig(String configKey, String configValue){
    this.configKey = configKey;
    this.configValue = configValue;
  }
  
  public PublicConfig(String configKey, String configValue, String flag1, String flag2){
    this.configKey = configKey;
    this.configValue = configValue;
    this.flag1 = flag1;
    this.flag2 = flag2;
  }
}
