package com.torverel.ivorysdk.core;

/**
 * Empty final class with no members.
 */
public final class IvoryMarkerOne
{
    // No members
}
