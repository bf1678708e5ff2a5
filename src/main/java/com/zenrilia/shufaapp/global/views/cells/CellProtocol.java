/*
 * Implemented by row holders, which apply a row model to their views in configureCell.
 */
package com.zenrilia.shufaapp.global.views.cells;

public interface CellProtocol {
    void configureCell(CellModelProtocol cellModel);
}
