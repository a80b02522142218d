// Stands for the JSON library's JSON array (a List); hands on to com.alibaba.fastjson.JSONArray.
package com.a.a;

import com.alibaba.fastjson.JSONArray;

public class b_2 extends JSONArray {
}
