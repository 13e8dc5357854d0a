/*
 * Single-method contract through which an object renders itself as JSON text.
 */
package com.wellebex.tamcx.util.ajax.json;

/**
* 有些对象也许不希望通过JSONObject和JSONArray的标准方法来转换。
* 这就需要实现JSONString接口，该接口仅包含一个toJSONString方法。
* 它所返回的文字不做验证并直接插入到输出的适当位置。
  */
  public interface JSONString {
  public String toJSONString();
  }
