package com.alvato.vault.modules.lock.core

/**
 * A cell of the pattern board, under the names the lock code uses for it.
 */
typealias PatternCell = PatternLockView.Dot
typealias Cell = PatternLockView.Dot
