/*
 * An empty class with no members, state or behaviour.
 */
package com.brimevo.core.disguise

class DisguiseConfig
