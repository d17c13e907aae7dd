package com.elnevia.model;

/**
 * Input type tag passed through to Engine.search and Engine.customSearch.
 */
public enum SearchInputType
{
    text,
    vocon_hybrid,
    ndev
}
