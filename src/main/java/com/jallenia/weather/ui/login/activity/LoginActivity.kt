package com.jallenia.weather.ui.login.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 登录页（微信登录 / 一键登录）
 */
class LoginActivity : AppCompatActivity()
