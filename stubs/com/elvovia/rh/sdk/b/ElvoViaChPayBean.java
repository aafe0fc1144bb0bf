// Stand-in for the channel SDK's pay result bean (a type only here).
package com.elvovia.rh.sdk.b;

public class ElvoViaChPayBean {
}
