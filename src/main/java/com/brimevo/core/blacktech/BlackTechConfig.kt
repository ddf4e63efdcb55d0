/*
 * An empty class with no members, state or behaviour.
 */
package com.brimevo.core.blacktech

class BlackTechConfig
