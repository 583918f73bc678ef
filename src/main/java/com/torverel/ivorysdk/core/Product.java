package com.torverel.ivorysdk.core;

/**
 * A store product that native code hands out through Ivory_Java.Stores.
 */
public class Product
{
}
