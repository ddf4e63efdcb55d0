/*
 * AdConfig and TranslateConfig hold no fields; WebApp keeps each as an optional value.
 */
package com.brimevo.data.model

class AdConfig

class TranslateConfig
