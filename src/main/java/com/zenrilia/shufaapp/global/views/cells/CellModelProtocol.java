/*
 * Marker type shared by row models so that different kinds can sit in one List<CellModelProtocol>.
 */
package com.zenrilia.shufaapp.global.views.cells;

public interface CellModelProtocol {

}
