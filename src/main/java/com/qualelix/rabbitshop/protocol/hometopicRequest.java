package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

// Sent with no parameters (plain GET).
@Table(name = "hometopicRequest")
public class hometopicRequest extends Model {
}
