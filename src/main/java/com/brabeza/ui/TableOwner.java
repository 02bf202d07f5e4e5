package com.brabeza.ui;

/** Owner of PairKey keys (a table step). */
class TableOwner {
}
