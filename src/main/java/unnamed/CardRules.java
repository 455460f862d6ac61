/*
 * Runs the rules and computer play for a four-seat card game dealt from 52 cards with ranks 3 to
 * 15 in four suits. deal fills each seat's hand through insertCard, which keeps every hand in
 * descending rank-then-suit order, and groupCards, generatePlays and the choosers all depend on
 * that order. classify turns a player's chosen cards into a Cell, and beats decides whether one
 * Cell tops another. For computer seats, choosePlay answers a table Cell by regrouping the hand,
 * filling cr.pending through generatePlays and then picking a play or passing, while
 * chooseCombination picks a lead. removeCombination then moves the played cards into discards, and
 * all shared state lives in CardGameCanvas.seats and in each CardRenderer's groups and pending
 * list.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Every member is static, so all seats share one rule set; the only state held here is the random
 * generator.
 */
final public class CardRules
{
  /**
   * One generator serves every randomInt call, so the deal and the random play choices draw from a
   * single sequence.
   */
  private static Random random = new Random(  );


  // 发牌
  final public static void deal()
  {
    int i;

    // Empties the hand and table cards of seats 0 to 3, so seats must hold at least four
    // renderers; cards left from the last round would otherwise mix into the new hands.
    for( i=0; i<4; i++ )
    {
      // 清除上一局的牌
      CardGameCanvas.seats[i].handCards.removeAllElements(); // 清空手牌
      CardGameCanvas.seats[i].tableCards.removeAllElements(); // 清空桌面牌
    }

    // 每种花色 13 张（点数 3~15），牌值为 花色*100+点数
    int color, number;
    // Holds the Integer codes of undealt cards; for example suit 2, rank 14 is stored as 214, and
    // the nested loops add 4 × 13 = 52 distinct codes.
    Vector vector = new Vector(  );
    for( color=0; color<4; color++ )
    {
      for( number=3; number<16; number++ )
        vector.addElement( new Integer(color*100+number) );
    }

    int pn;
    // 52张牌随机抽取，依次发给四位玩家
    for( i=0; i<52; i++ )
    {
      // On the final draw the size is 1, so randomInt(0, 0) returns 0 through its equal-bounds
      // rule and the last card is taken.
      pn = randomInt( 0, vector.size()-1 ); // 随机抽一张
      // i%4 deals round-robin to seats 0, 1, 2, 3, 0 and so on, so after 52 draws each seat holds
      // 13 cards.
      insertCard( CardGameCanvas.seats[i%4], ((Integer)vector.elementAt(pn)).intValue() ); // 按点数、花色降序插入手牌
      // Removing the code right after use means no card is dealt twice and the index range shrinks
      // by one each turn.
      vector.removeElementAt( pn ); // 删除已经发出的牌
    }
  }


  /**
   * Inserts the card coded suit*100+rank so the highest rank sits at index 0 and, within a rank,
   * the highest suit comes first; a code equal to a held card goes after it.
   */
  final public static void insertCard( CardRenderer cr, int value )
  {
    int i;

    // Any exception, such as a null renderer, is printed and swallowed, and the hand is left
    // without the card.
    try
    {
      // Skips every card that ranks higher, or ties in rank with a suit at least as high. Example
      // with rank/suit pairs: hand [15/1, 10/3, 10/0] and code 210 (rank 10, suit 2); index 0 is
      // skipped for its higher rank, index 1 for the same rank with suit 3 ≥ 2, and index 2 stops
      // the loop because 2 ≤ 0 fails, so the card goes in at index 2.
      for( i=0; i<cr.handCards.size()
               && value%100 <= cardAt(cr.handCards,i).rank
               && ( value%100 != cardAt(cr.handCards,i).rank || value/100 <= cardAt(cr.handCards,i).suit ); i++ )
        ;
      // The rank is read from value%100 and the suit from value/100; an i equal to the size
      // appends the card at the end.
      cr.handCards.insertElementAt( new Card(value%100, value/100), i );
    }catch( Exception e ) {e.printStackTrace();}
  }

  // 比较牌组能否压过：第一个参数为当前桌面上的牌，第二个为将要打的牌
  final public static boolean beats( Cell c1, Cell c2 )
  {
    // c1 is the table cell and c2 the play; a missing play never wins, and nothing tops a table
    // cell of row 6.
    if ( ( c2 == null )||( c1.row == 6 ) )
      return false;

    // A row-6 play tops anything, and any play tops a table cell of row 0.
    if ( ( c2.row == 6 )||( c1.row == 0 ) )
      return true;

    // Row-5 plays form their own tier: they top every table cell of a lower row and are compared
    // with row-5 table cells below; any case this branch does not settle ends at the final false.
    if ( c2.row==5 )
    {
      if ( c1.row<5 )
        return true;
      // A marks-1 table cell falls to any marks-2 play, or to any row-5 play of higher rank; an
      // equal rank does not win here.
      if ( ( c1.row==5 )&&( c1.marks==1 ) )
      {
        if ( c2.marks==2 )
          return true;
        if ( c2.kind.rank > c1.kind.rank )
          return true;
      }
      else if ( ( c1.row==5 )&&( c1.marks==2 )&&( c2.marks==2 ) )
      {
        // Two marks-2 cells compare by rank, then by the suit of the top card, so a marks-1 play
        // cannot top a marks-2 table cell.
        if ( ( c2.kind.rank > c1.kind.rank )||
             ( ( c1.kind.rank==c2.kind.rank )&&( c2.kind.suit > c1.kind.suit ) )
           )
          return true;
      }
    }
    else if ( ( c2.row==c1.row )&&( c2.column==c1.column )&&( c2.marks==c1.marks ) )
    {
      // Cells of the same row, column and marks compare by their top card: higher rank wins, and
      // on equal rank the higher suit wins. Example: a pair topped by rank 9 suit 1 loses to one
      // topped by 9 suit 3.
      if ( c2.kind.rank > c1.kind.rank )
        return true;
      if ( ( c2.kind.rank==c1.kind.rank )&&( c2.kind.suit > c1.kind.suit ) )
        return true;
    }
    else if ( ( c2.row==1 )&&( c1.row==1 )&&( c2.column==5 )&&( c1.column==5 ) )
    {
      // Reached only when both are row 1 column 5 but their marks differ; rank decides first, and
      // on equal rank either a higher suit or a larger marks value wins.
      if ( c2.kind.rank > c1.kind.rank )
        return true;
      if ( ( c2.kind.rank == c1.kind.rank )&&( c2.kind.suit > c1.kind.suit ) )
        return true;
      if ( ( c2.kind.rank == c1.kind.rank )&&( c2.marks > c1.marks ) )
        return true;
    }
    else if ( ( c2.row==3 )&&( c1.row==3 )&&( c2.marks==2 ) )
    {
      // Row 3 against row 3 when the play has marks 2 but the same-shape test above failed:
      // against marks 1 an equal rank is enough, against marks 2 rank and then suit decide.
      if ( c1.marks==1 )
      {
        if ( c2.kind.rank >= c1.kind.rank )
          return true;
      }
      else if ( c1.marks==2 )
      {
        if ( c2.kind.rank > c1.kind.rank )
          return true;
        if ( ( c2.kind.rank == c1.kind.rank )&&( c2.kind.suit > c1.kind.suit ) )
          return true;
      }
    }

    // Any pairing not matched above, such as a pair against a single, cannot top the table.
    return false;
  }

  // 识别用户选择的牌
  final public static Cell classify( Vector v )
  {
    // Expects v in ascending rank order: the run checks require v[i].rank - v[0].rank == i, and
    // top cards are taken from the end. Returns a Cell for a single, pair, triple, 13-card run,
    // five-card straight or straight flush, three-plus-two or four-plus-one, and null for anything
    // else, including an empty selection.
    int i, j;
    Card c1, c2;

    // 单张
    if ( v.size()==1 )
      return new Cell( 1, cardAt(v,0), 1, v );

    // 对子、三条
    if ( v.size()==2 )
    {
      // Two cards of equal rank make a pair topped by the second card; two unequal cards pass
      // every later size test and reach null.
      if ( cardAt(v,0).rank==cardAt(v,1).rank )
        return new Cell( 2, cardAt(v,1), 2, v );
    }
    else if ( v.size()==3 )
    {
      boolean flag = true;

      // Compares cards 1 and 2 with card 0; any mismatch leaves flag false and the three cards end
      // at null.
      for( i=0; i<2; i++ )
        if ( cardAt(v,i+1).rank!=cardAt(v,0).rank )
        {
          flag = false;
          break;
        }

      if ( flag==true )
        return new Cell( 3, cardAt(v,2), 3, v );
    }

    // 十三张连牌
    if ( v.size()==13 )
    {
      boolean flag = true;
      // The run must start at rank 3 and climb by one, so it is exactly ranks 3 to 15 in any
      // suits, topped by its last card.
      int first = cardAt(v,0).rank;

      if ( first==3 )
      {
        for( i=1; i<13; i++ )
        {
          if ( cardAt(v,i).rank-first != i )
          {
            flag = false;
            break;
          }
        }

        if ( flag )
        {
          c1 = cardAt( v, v.size()-1 );
          return new Cell( 6, c1, v.size(), v );
        }
      }
    }

    // 五张顺子 / 同花顺
    if ( v.size()==5 )
    {
      boolean flag = true;
      // c1 is the highest of the five cards and c2 the one below it; the three branches split on
      // whether a rank-15 card closes the run.
      c1 = cardAt(v,v.size()-1);
      c2 = cardAt(v,v.size()-2);

      // Without a rank-15 card the five must be consecutive, such as 7 8 9 10 11; this loop has no
      // break, so it checks all four gaps before deciding.
      if ( c1.rank!=15 )
      {
        for( i=1; i<v.size(); i++ )
          if ( cardAt(v,i).rank-cardAt(v,0).rank != i )
          {
            flag = false;
          }

        if ( flag )
        {
          boolean sameSuit = true;
          for( j=1; j<v.size(); j++ )
            if ( cardAt(v,j).suit != cardAt(v,0).suit )
            {
              sameSuit = false;
              break;
            }

          // Five cards of one suit give Cell(5, top, 5, v, 2); mixed suits give Cell(1, top, 5, v,
          // 1).
          if ( sameSuit )
            return new Cell( 5, c1, 5, v, 2 );
          else
            return new Cell( 1, c1, 5, v, 1 );
        }
      }
      else if ( c2.rank==14 )
      {
        // Ending in 14 then 15, only 3 4 5 14 15 qualifies; the loop checks cards 1 and 2 as 4 and
        // 5, and the Cell is topped by the 5 at index 2, not by the 15.
        int first = cardAt(v,0).rank;

        if ( first==3 )
        {
          // i stops before the last two cards, since their 14 and 15 were already checked through
          // c2 and c1.
          for( i=1; i<v.size()-2; i++ )
          {
            if ( cardAt(v,i).rank-first != i )
            {
              flag = false;
              break;
            }
          }

          if ( flag )
          {
            boolean sameSuit = true;
            for( j=1; j<v.size(); j++ )
              if ( cardAt(v,j).suit != cardAt(v,0).suit )
              {
                sameSuit = false;
                break;
              }

            if ( sameSuit )
              return new Cell( 5, cardAt(v,2), 5, v, 2 );
            else
              return new Cell( 1, cardAt(v,2), 5, v, 1 );
          }
        }
      }
      else if ( cardAt(v,0).rank==3 )
      {
        // Ending in 15 without a 14, only 3 4 5 6 15 qualifies, checked over cards 1 to 3; unlike
        // the ace form, this run keeps the rank-15 card as its top.
        for( i=1; i<v.size()-1; i++ )
        {
          if ( cardAt(v,i).rank-cardAt(v,0).rank != i )
          {
            flag = false;
            break;
          }
        }

        if ( flag )
        {
          boolean sameSuit = true;
          for( j=1; j<v.size(); j++ )
            if ( cardAt(v,j).suit != cardAt(v,0).suit )
            {
              sameSuit = false;
              break;
            }

          if ( sameSuit )
            return new Cell( 5, c1, 5, v, 2 );
          else
            return new Cell( 1, c1, 5, v, 1 );
        }
      }
    }

    // 三带二、四带一
    if ( v.size() == 5 )
    {
      int icount = 1;
      // vector[n] holds groups of n equal-rank cards with 5/n slots, that is 5, 2, 1 and 1 for n =
      // 1 to 4, which covers any five cards since a rank has only four suits.
      Vector[][] vector = new Vector[5][];

      for( i=0; i<vector.length; i++ )
      {
        if ( i==0 )
          vector[i] = new Vector[1];
        else
          vector[i] = new Vector[5/i];
        for( j=0; j<vector[i].length; j++ )
          vector[i][j] = new Vector(  );
      }

      // cg[n-1] counts the n-card groups found so far and is the slot the next one of that size
      // takes.
      int[] cg = new int[4];

      // 按相同点数的张数分组
      for( i=0; i<v.size(); i+=icount )
      {
        c1 = cardAt(v,i);
        icount = 1;
        if ( i+1<v.size() )
          do
          {
            // Counts the following cards that share c1's rank, and the outer loop then jumps past
            // the whole run. Example: ranks 7 7 7 9 9 put three sevens in vector[3][0] and two
            // nines in vector[2][0], leaving cg = {0, 1, 1, 0}.
            if ( c1.rank != cardAt(v,i+icount).rank )
              break;
            icount++;
          }while( i+icount < v.size() );
        for( j=0; j<icount; j++ )
          vector[icount][cg[icount-1]].addElement( cardAt(v,i+j) );
        cg[icount-1]++;
      }

      // 三带二
      for( i=0; i<vector[3].length; i++ )
      {
        if ( vector[3][i].size()>0 )
        {
          // A three-card group plus any two-card group is three-plus-two, tagged by the triple's
          // last card with marks 2.
          c1 = cardAt( vector[3][i], 2 );
          for( j=0; j<vector[2].length; j++ )
          {
            if ( vector[2][j].size()>0 )
              return new Cell( 3, c1, 3, v, 2 );
          }
        }
      }

      // 四带一
      for( i=0; i<vector[4].length; i++ )
      {
        if ( vector[4][i].size()>0 )
        {
          // A four-card group leaves one single, giving four-plus-one tagged by the group's last
          // card with marks 1.
          c1 = cardAt( vector[4][i], 3 );
          for( j=0; j<vector[1].length; j++ )
          {
            if ( vector[1][j].size()>0 )
              return new Cell( 5, c1, 3, v, 1 );
          }
        }
      }

      // Five cards that fit no pattern, such as two pairs and a single, are rejected.
      return null;
    }

    // Sizes other than 1, 2, 3, 5 and 13, and unmatched selections of sizes 2, 3 and 13, end here.
    return null;
  }

  // 将手牌按相同点数的张数分组，并找出其中的顺子和十三张连牌
  final public static void groupCards( CardRenderer cr )
  {
    // Rebuilds cr.groupsByCount and cr.sequenceGroups from cr.handCards, which must already be in
    // insertCard's descending order; choosePlay and chooseCombination call it before reading the
    // groups.
    int i, j;
    int icount=1;

    // Groups are emptied in place rather than reallocated, so the slot arrays keep their sizes and
    // no cards from an earlier call survive.
    for( i=0; i<cr.groupsByCount.length; i++ )
      for( j=0; j<cr.groupsByCount[i].length; j++ )
        cr.groupsByCount[i][j].removeAllElements();

    for( i=0; i<cr.sequenceGroups.length; i++ )
      for( j=0; j<cr.sequenceGroups[i].length; j++ )
        cr.sequenceGroups[i][j].removeAllElements();

    Card c1;
    // cg[n-1] is the next free slot among the n-card groups, so groups land in hand order and slot
    // 0 holds the highest-ranked group of each size.
    int[] cg = new int[4];

    // Walks the hand one run of equal ranks at a time; the reversed fill below stores each group
    // lowest suit first, so its last card is its highest suit. Example with rank/suit pairs: hand
    // [9/3, 9/1, 5/2] gives groupsByCount[2][0] = [9/1, 9/3] and groupsByCount[1][0] = [5/2].
    for( i=0; i<cr.handCards.size(); i+=icount )
    {
      c1 = cardAt( cr.handCards, i );
      icount = 1;
      if ( i+1<cr.handCards.size() )
        do
        {
          if ( c1.rank != cardAt(cr.handCards,i+icount).rank )
            break;
          icount++;
        }while( i+icount < cr.handCards.size() );

      // 同张数的牌单独成组
      for( j=icount; j>0; j-- )
        cr.groupsByCount[icount][cg[icount-1]].addElement( cardAt(cr.handCards,i+j-1) );

      // Moving the slot counter on after each group keeps two groups of the same size from sharing
      // a slot.
      cg[icount-1]++;
    }

    // Both vectors are rebuilt from scratch each time a rank-3 card is visited, so the ones kept
    // after the loop come from the last 3 reached, the highest-suited one.
    Vector lowRunWithTwo = new Vector(  ); // 3 4 5 6 2
    Vector lowRunWithAce = new Vector(  ); // 3 4 5 A 2
    // lowRuns counts completed 3 4 5 14 15 runs and runs counts accepted ordinary straights;
    // together they choose the sequenceGroups[0] slots.
    int lowRuns = 0, runs = 0;
    int runLength;

    // Walking i downward visits the hand from its lowest card upward. Index j climbing toward 0
    // then meets higher ranks, so each straight is built low to high. Indices below 4 cannot start
    // a five-card run with four higher cards.
    for( i=cr.handCards.size()-1; i>=4; i-- )
    {
      // c1 starts as the candidate lowest card; equal ranks sit side by side, so scanning j
      // downward meets the lowest suit of each next rank first, and that card is the one taken.
      c1 = cardAt( cr.handCards, i );
      runLength = 1;
      boolean match = false;
      Vector vRun = new Vector(  );

      // Builds 3 4 5 6 and then a 15: runLength caps the climb at four cards, and a 15 is accepted
      // only once four are in, so 3, 4, 5, 6 and 15 in hand give [3, 4, 5, 6, 15].
      if ( c1.rank == 3 )
      {
        lowRunWithTwo = new Vector(  );
        lowRunWithTwo.addElement( c1 );

        for( j=i; j>=0; j-- )
        {
          if ( ( cardAt(cr.handCards,j).rank-c1.rank == 1 )&&
               ( runLength<4 )
             )
          {
            runLength++;
            c1 = cardAt( cr.handCards, j );
            lowRunWithTwo.addElement( c1 );
          }
          // The 15s sit at the lowest indices and are visited last, after the climb has had every
          // chance to reach four cards.
          if ( ( runLength==4 )&&( cardAt(cr.handCards,j).rank==15 ) )
          {
            lowRunWithTwo.addElement( cardAt(cr.handCards,j) );
            runLength++;
          }
          if ( runLength == 5 )
          {
            break;
          }
        }
      }

      // c1 is reset to the starting card because the climb above moved it up the run.
      c1 = cardAt( cr.handCards, i );
      icount = 1;

      // The ace form climbs only to 3 4 5 (icount below 3), then needs a 14 and after it a 15; 3,
      // 4, 5, 14 and 15 in hand complete it and bump lowRuns.
      if ( c1.rank == 3 )
      {
        lowRunWithAce = new Vector(  );
        lowRunWithAce.addElement( c1 );

        for( j=i; j>=0; j-- )
        {
          if ( ( cardAt(cr.handCards,j).rank-c1.rank == 1 )&&
               ( icount<3 )
             )
          {
            icount++;
            c1 = cardAt( cr.handCards, j );
            lowRunWithAce.addElement( c1 );
          }
          if ( ( icount==3 )&&( cardAt(cr.handCards,j).rank==14 ) )
          {
            lowRunWithAce.addElement( cardAt(cr.handCards,j) );
            icount++;
          }
          // Every 15 comes after every 14 in the scan, so the 15 can only be met after the 14 has
          // been added.
          if ( ( icount==4 )&&( cardAt(cr.handCards,j).rank==15 ) )
          {
            lowRunWithAce.addElement( cardAt(cr.handCards,j) );
            icount++;
          }
          if ( icount==5 )
          {
            lowRuns++;
            break;
          }
        }
      }

      // 普通五张顺子（不以2结尾）
      c1 = cardAt( cr.handCards, i );
      // The ordinary straight climbs greedily from card i with no cap until five cards are found;
      // each card starts its own attempt, so two cards of one rank can each yield an overlapping
      // run.
      icount = 1;
      vRun.addElement( c1 );

      for( j=i; j>=0; j-- )
      {
        if ( cardAt(cr.handCards,j).rank-c1.rank == 1 )
        {
          icount++;
          c1 = cardAt( cr.handCards, j );
          vRun.addElement( c1 );
        }

        if ( icount == 5 )
        {
          // A run whose fifth card is rank 15, such as 11 12 13 14 15, is not accepted here; the
          // low runs ending in 15 are handled by the two forms above.
          if ( cardAt(vRun,4).rank==15 )
            match = false;
          else
          {
            runs++;
            match = true;
          }

          break;
        }
      }

      // Accepted runs fill slots from lowRuns upward, leaving slot 0 for the ace form stored after
      // the loop. Example: one completed ace form and an ordinary 3 to 7 run found in the same
      // pass give lowRuns = 1 and runs = 1, so the run goes to slot 1.
      if ( match )
      {
        for( j=0; j<vRun.size(); j++ )
          cr.sequenceGroups[0][runs+lowRuns-1].addElement( vRun.elementAt(j) );
      }
    }


    // Only a complete five-card ace form is stored, always in slot 0.
    if ( lowRunWithAce.size()==5 )
    {
      for( j=0; j<lowRunWithAce.size(); j++ )
        cr.sequenceGroups[0][0].addElement( lowRunWithAce.elementAt(j) );
    }

    // The 3 4 5 6 15 form goes just past the last ordinary run's slot.
    if ( lowRunWithTwo.size()==5 )
    {
      for( j=0; j<lowRunWithTwo.size(); j++ )
        cr.sequenceGroups[0][runs+lowRuns].addElement( lowRunWithTwo.elementAt(j) );
    }

    // A 13-card hand in descending order is a full run when card i sits exactly i ranks below card
    // 0, that is ranks 15 down to 3.
    if ( cr.handCards.size() == 13 )
    {
      boolean flag = true;

      for( i=1; i<cr.handCards.size(); i++ )
        if ( cardAt(cr.handCards,0).rank-cardAt(cr.handCards,i).rank != i )
        {
          flag = false;
          break;
        }

      if ( flag )
      {
        for( i=cr.handCards.size()-1; i>=0; i-- )
        {
          // Copying from the end leaves sequenceGroups[1][0] in ascending order with the rank-15
          // card last.
          cr.sequenceGroups[1][0].addElement( cr.handCards.elementAt(i) );
        }
      }
    }
  }

  // 根据桌面上的牌生成所有可压过它的牌组，存入 cr.pending
  final public static void generatePlays( Cell c, CardRenderer cr )
  {
    // Appends to cr.pending a HandAnalyzer for each combination in cr's groups that is offered
    // against table cell c; it reads groupsByCount and sequenceGroups, so groupCards must have run
    // on the current hand, and pending is not cleared here.
    Card c1, c2, c3;
    Cell co = null;
    int i=0, j=0, k=0;

    // Unless the table holds a row-5 cell, four-plus-one and straight flushes are offered with no
    // rank test, since beats lets any row-5 play top a lower row.
    if ( c.row != 5 )
    {
      co = null;
      // 四带一
      for( i=0; i<cr.groupsByCount[4].length; i++ )
      {
        if ( cr.groupsByCount[4][i].size() > 0 )
        {
          // The kicker is the first non-empty group found scanning sizes 1, 2, 3 and slots from 0,
          // so a single is preferred and, within a size, the highest-ranked group; its card 0 is
          // that group's lowest suit.
          int kickerSlot = -1, kickerSize = -1;
          c1 = cardAt( cr.groupsByCount[4][i], 3 );

          findKicker:
          for( j=1; j<4; j++ )
            for( k=0; k<cr.groupsByCount[j].length; k++ )
            {
              if ( cr.groupsByCount[j][k].size() > 0 )
              {
                kickerSize = j;
                kickerSlot = k;
                break findKicker;
              }
            }

          if ( kickerSize != -1 )
          {
            // The cell is tagged by the four-card group's last card, its highest suit, with marks
            // 1, then filled with the four cards and the kicker.
            co = new Cell( 5, c1, 4, new Vector(), 1 );

            for( j=0; j<cr.groupsByCount[4][i].size(); j++ )
              co.cards.addElement( cr.groupsByCount[4][i].elementAt(j) );

            co.cards.addElement( cardAt(cr.groupsByCount[kickerSize][kickerSlot],0) );
            // Each candidate pairs the cell with the current hand; choosePlay later reads the
            // chosen analyzer's state.
            HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
            cr.pending.addElement( analyzer );
          }
        }
      }

      // Straight flushes are offered only when no four-plus-one was built.
      if ( co==null )
      {
        // 同花顺
        for( i=0; i<cr.sequenceGroups[0].length; i++ )
          if ( cr.sequenceGroups[0][i].size() > 0 )
          {
            // c1 and c2 both read the run's fifth card and c3 the fourth, which together spot a
            // run ending 14 then 15.
            c1 = cardAt(cr.sequenceGroups[0][i],4 );
            c2 = cardAt(cr.sequenceGroups[0][i],4 );
            c3 = cardAt(cr.sequenceGroups[0][i],3 );
            boolean sameSuit = true;

            for( j=0; j<cr.sequenceGroups[0][i].size(); j++ )
            {
              if ( cardAt(cr.sequenceGroups[0][i],j).suit != cardAt(cr.sequenceGroups[0][i],0).suit )
              {
                sameSuit = false;
                break;
              }
            }

            if ( sameSuit )
            {
              // A run ending 14, 15 is the 3 4 5 14 15 form, topped by its third card, the 5, as
              // in classify.
              if ( ( c2.rank==15 )&&( c3.rank==14 ) )
                c1 = cardAt(cr.sequenceGroups[0][i],2 );

              Cell cFlush = new Cell( 5, c1, 5, new Vector(), 2 );

              for( j=0; j<cr.sequenceGroups[0][i].size(); j++ )
                cFlush.cards.addElement( cr.sequenceGroups[0][i].elementAt(j) );

              HandAnalyzer analyzer = new HandAnalyzer( cFlush, cr.handCards );
              cr.pending.addElement( analyzer );
            }
          }
      }
    }

    // Column 1 marks a single-card table cell; any other column is handled as a five-card
    // straight.
    if( c.row==1 )
    {
      if( c.column==1 )
      {
        // Against a single below rank 15, every rank-15 card held inside a pair or triple is
        // offered alone; lone 15s are covered by the singles pass below.
        if ( c.kind.rank < 15 )
        {
          // 从对子、三条中拆出2来压单张
          for( i=0; i<2; i++ )
            for( j=0; j<cr.groupsByCount[2+i].length; j++ )
            {
              if( cr.groupsByCount[2+i][j].size() > 0 )
              {
                for( k=0; k<cr.groupsByCount[2+i][j].size(); k++ )
                {
                  c1 = cardAt(cr.groupsByCount[2+i][j],k );

                  if ( c1.rank == 15 )
                  {
                    co = new Cell( 1, c1, 1, new Vector() );
                    co.cards.addElement( c1 );
                    HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
                    cr.pending.addElement( analyzer );
                  }
                }
              }
            }
        }
        else if ( c.kind.rank==15 )
        {
          // Against a rank-15 single only another 15 of higher suit can win, so 15s in groups of
          // sizes 1 to 3 are checked by suit.
          for( i=0; i<3; i++ )
            for( j=0; j<cr.groupsByCount[1+i].length; j++ )
            {
              if ( cr.groupsByCount[1+i][j].size() > 0 )
              {
                for( k=0; k<cr.groupsByCount[1+i][j].size(); k++ )
                {
                  c1 = cardAt(cr.groupsByCount[1+i][j],k );

                  if ( ( c1.rank==15 )&&( c.kind.suit<c1.suit ) )
                  {
                    co = new Cell( 1, c1, 1, new Vector() );
                    co.cards.addElement( c1 );
                    HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
                    cr.pending.addElement( analyzer );
                  }
                }
              }
            }
        }

        // 单张压单张
        for( i=0; i<cr.groupsByCount[1].length; i++ )
          if ( cr.groupsByCount[1][i].size() > 0 )
          {
            // Each single-card group offers its card if it outranks the table card, or ties it
            // with a higher suit.
            c1 = cardAt(cr.groupsByCount[1][i],0 );

            if ( c1.rank > c.kind.rank )
            {
              co = new Cell( 1, c1, 1, new Vector() );
              co.cards.addElement( c1 );
              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
            else if ( ( c1.rank == c.kind.rank )&&( c1.suit > c.kind.suit ) )
            {
              co = new Cell( 1, c1, 1, new Vector() );
              co.cards.addElement( c1 );
              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
          }
      }
      else  // 顺子
      {
        for( i=0; i<cr.sequenceGroups[0].length; i++ )
        {
          if ( cr.sequenceGroups[0][i].size() > 0 )
          {
            boolean sameSuit = true;
            c1 = cardAt( cr.sequenceGroups[0][i], 4 );
            c2 = cardAt( cr.sequenceGroups[0][i], 4 );
            c3 = cardAt( cr.sequenceGroups[0][i], 3 );

            for( j=0; j<cr.sequenceGroups[0][i].size(); j++ )
            {
              if ( cardAt(cr.sequenceGroups[0][i],j).suit != cardAt(cr.sequenceGroups[0][i],0).suit )
              {
                sameSuit = false;
                break;
              }
            }

            // Only a table straight with marks 1 is answered here, and only with mixed-suit runs;
            // same-suit runs are handled in the row-5 pass above.
            if ( c.marks==1 )
            {
              Cell cStraight = null;

              // As before, a run ending 14, 15 is topped by its third card.
              if ( ( c2.rank==15 )&&( c3.rank==14 ) )
                c1 = cardAt(cr.sequenceGroups[0][i],2 );

              if ( !sameSuit )
              {
                if ( c1.rank > c.kind.rank )
                {
                  cStraight = new Cell( 1, c1, 5, new Vector(), 1 );
                }
                else if ( ( c1.rank == c.kind.rank )&&( c.kind.suit < c1.suit ) )
                  cStraight = new Cell( 1, c1, 5, new Vector(), 1 );

                if ( cStraight!=null )
                {
                  for( j=0; j<cr.sequenceGroups[0][i].size(); j++ )
                    cStraight.cards.addElement( cr.sequenceGroups[0][i].elementAt(j) );

                  HandAnalyzer analyzer = new HandAnalyzer( cStraight, cr.handCards );
                  cr.pending.addElement( analyzer );
                }
              }
            }
          }
        }
      }
    }
    else if ( c.row == 2 )
    {
      if ( c.column == 2 )
      {
        // 对子压对子
        for( i=0; i<cr.groupsByCount[2].length; i++ )
          if ( cr.groupsByCount[2][i].size() > 0 )
          {
            // A pair group's card 1 is its higher suit and serves as the pair's top card.
            c1 = cardAt( cr.groupsByCount[2][i], 1 );

            if ( c1.rank > c.kind.rank )
            {
              co = new Cell( 2, c1, 2, new Vector() );

              for( j=0; j<cr.groupsByCount[2][i].size(); j++ )
                co.cards.addElement( cr.groupsByCount[2][i].elementAt(j) );

              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
            else if ( ( c1.rank==c.kind.rank )&&( c.kind.suit < c1.suit ) )
            {
              co = new Cell( 2, c1, 2, new Vector() );

              for( j=0; j<cr.groupsByCount[2][i].size(); j++ )
                co.cards.addElement( cr.groupsByCount[2][i].elementAt(j) );

              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
          }

        // 从三条中拆出对子
        for( i=0; i<cr.groupsByCount[3].length; i++ )
          if ( cr.groupsByCount[3][i].size() > 0 )
          {
            // Looks for the lowest-suited card of a triple that tops the table pair's top card;
            // weaker counts the cards before it, which do not.
            boolean canBeat = false;
            int weaker=0; // 压不过的张数
            c1 = null;

            for( j=0; j<cr.groupsByCount[3][i].size(); j++ )
            {
              c1 = cardAt( cr.groupsByCount[3][i], j );
              if ( c1.rank > c.kind.rank )
              {
                canBeat = true;
                break;
              }
              if ( ( c1.rank == c.kind.rank )&&( c1.suit > c.kind.suit ) )
              {
                canBeat = true;
                break;
              }
              weaker++;
            }

            // If card 0 or 1 already wins, cards 0 and 1 are offered, tagged with card 2; if only
            // card 2 wins, it is paired with card 0. Example: table pair topped by 8 suit 2 and a
            // held triple of 8s in suits 0, 1, 3 give weaker = 2, so 8/0 and 8/3 are offered.
            if ( ( canBeat )&&( weaker < 2 ) )
            {
              c2 = cardAt( cr.groupsByCount[3][i], 2 );
              co = new Cell( 2, c2, 2, new Vector() );

              for( j=0; j<2; j++ )
                co.cards.addElement( cr.groupsByCount[3][i].elementAt(j) );

              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
            else if ( (canBeat) && (weaker==2) )
            {
              co = new Cell( 2, c1, 2, new Vector() );

              co.cards.addElement( cr.groupsByCount[3][i].elementAt(0) );
              co.cards.addElement( c1 );

              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
          }
      }
    }
    else if ( ( c.row == 3 )&&( c.marks == 0 ) )
    {
      if ( c.column == 3 )
      {
        // 三条压三条
        for( i=0; i<cr.groupsByCount[3].length; i++ )
          if ( cr.groupsByCount[3][i].size() > 0 )
          {
            // Two triples of one rank cannot coexist in a four-suit deck, so rank alone decides.
            c1 = cardAt( cr.groupsByCount[3][i], 2 );
            if ( c1.rank > c.kind.rank )
            {
              co = new Cell( 3, c1, 3, new Vector() );

              for( j=0; j<cr.groupsByCount[3][i].size(); j++ )
                co.cards.addElement( cr.groupsByCount[3][i].elementAt(j) );

              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
          }
      }
    }
    else if ( c.row == 5 )
    {
      // Against row 5, marks 1 is four-plus-one, and only a higher four-card group answers it,
      // with a kicker found as in the first pass.
      co = null;
      if ( c.marks == 1 )
      {
        // 更大的四带一
        for( i=0; i<cr.groupsByCount[4].length; i++ )
        {
          if ( cr.groupsByCount[4][i].size() > 0 )
          {
            c1 = cardAt( cr.groupsByCount[4][i], 3 );
            if ( c1.rank > c.kind.rank )
            {
              int kickerSlot = -1, kickerSize = -1;

              findBiggerKicker:
              for( j=1; j<4; j++ )
                for( k=0; k<cr.groupsByCount[j].length; k++ )
                {
                  if ( cr.groupsByCount[j][k].size() > 0 )
                  {
                    kickerSize = j;
                    kickerSlot = k;
                    break findBiggerKicker;
                  }
                }

              if ( kickerSize != -1 )
              {
                co = new Cell( 5, c1, 4, new Vector(), 1 );

                for( j=0; j<cr.groupsByCount[4][i].size(); j++ )
                  co.cards.addElement( cr.groupsByCount[4][i].elementAt(j) );

                co.cards.addElement( cardAt(cr.groupsByCount[kickerSize][kickerSlot],0) );
                HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
                cr.pending.addElement( analyzer );
              }
            }
          }
        }
      }

      // Straight flushes are tried when no four-plus-one was built, which covers every marks-2
      // table cell; they win by rank, then suit.
      if ( co==null )
      {
        // 同花顺
        for( i=0; i<cr.sequenceGroups[0].length; i++ )
        {
          if ( cr.sequenceGroups[0][i].size() > 0 )
          {
            boolean sameSuit = true;
            c1 = cardAt(cr.sequenceGroups[0][i],4 );
            c2 = cardAt(cr.sequenceGroups[0][i],4 );
            c3 = cardAt(cr.sequenceGroups[0][i],3 );

            for( j=0; j<cr.sequenceGroups[0][i].size(); j++ )
            {
              if ( cardAt(cr.sequenceGroups[0][i],j).suit != cardAt(cr.sequenceGroups[0][i],0).suit )
              {
                sameSuit = false;
                break;
              }
            }

            if ( sameSuit )
            {
              if ( ( c2.rank==15 )&&( c3.rank==14 ) )
                c1 = cardAt(cr.sequenceGroups[0][i],2 );

              if ( c1.rank>c.kind.rank )
                co = new Cell( 5, c1, 5, new Vector(), 2 );
              else if ( ( c1.rank==c.kind.rank )&&( c1.suit>c.kind.suit ) )
                co = new Cell( 5, c1, 5, new Vector(), 2 );

              if ( co!=null )
              {
                for( j=0; j<cr.sequenceGroups[0][i].size(); j++ )
                  co.cards.addElement( cr.sequenceGroups[0][i].elementAt(j) );

                HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
                cr.pending.addElement( analyzer );
              }
            }
          }
        }
      }
    }

    // 三带二压三带二
    if ( ( c.row == 3 )&&( c.column == 3 )&&( c.marks != 0 ) )
    {
      // Against three-plus-two, a higher triple with a pair is offered only when the table's marks
      // are 2.
      for( i=0; i<cr.groupsByCount[3].length; i++ )
        if ( cr.groupsByCount[3][i].size() > 0 )
        {
          c1 = cardAt( cr.groupsByCount[3][i], 2 );
          if ( ( c1.rank > c.kind.rank )&&( c.marks == 2 ) )
          {
            // Keeps the last non-empty pair slot, which under groupCards' ordering is the
            // lowest-ranked pair; its cards 0 and 1 become the two extra cards.
            int kickerPair = -1; // 带的对子
            for( j=0; j<cr.groupsByCount[2].length; j++ )
              if( cr.groupsByCount[2][j].size() > 0 )
                kickerPair = j;

            if( kickerPair != -1 )
            {
              co = new Cell( 3, c1, 3, new Vector(), 2 );

              for( j=0; j<cr.groupsByCount[3][i].size(); j++ )
                co.cards.addElement( cr.groupsByCount[3][i].elementAt(j) );

              co.cards.addElement( cardAt(cr.groupsByCount[2][kickerPair],0) );
              co.cards.addElement( cardAt(cr.groupsByCount[2][kickerPair],1) );

              HandAnalyzer analyzer = new HandAnalyzer( co, cr.handCards );
              cr.pending.addElement( analyzer );
            }
          }
        }
      return;
    }
  }

  // 跟牌：选择要打出的牌，不出则返回 null
  final public static HandAnalyzer choosePlay( final Cell cNext, final CardRenderer cr, final int fallback )
  {
    // Returns the analyzer whose state is the cell to play against cNext, or null to pass; cells
    // built directly here sit in an analyzer made with no arguments and only state set.
    HandAnalyzer result = null;
    int other = -1;
    // minCardsOnHand becomes the smallest hand among all seats; the bomb rules below play more
    // readily as any seat nears empty.
    int minCardsOnHand = 100;

    for( int h=0; h<CardGameCanvas.seats.length; h++ )
    {
      if ( CardGameCanvas.seats[h].handCards.size() < minCardsOnHand )
        minCardsOnHand = CardGameCanvas.seats[h].handCards.size();
    }

    // other is the watched seat whose hand size steers the choices: seat 1 watches 3, seat 3
    // watches 2, seat 2 watches 0, and any other seatIndex leaves -1.
    if ( cr.seatIndex==1 )
      other = 3;
    else if ( cr.seatIndex==3 )
      other = 2;
    else if ( cr.seatIndex==2 )
      other = 0;

    // 十三张连牌直接打出
    if ( cr.handCards.size() == 13 )
    {
      // A 13-card hand of ranks 15 down to 3 is played whole at once, tagged by card 0, its
      // highest card.
      boolean isInSequence = true;
      for( int i=1; i<cr.handCards.size(); i++ )
      {
        if ( cardAt(cr.handCards, 0).rank - cardAt(cr.handCards, i).rank != i )
        {
          isInSequence = false;
          break;
        }
      }
      if ( isInSequence )
      {
        Cell co = new Cell( 6, cardAt(cr.handCards, 0), 13, new Vector(  ) );
        for( int j=0; j<cr.handCards.size(); j++ )
          co.cards.addElement( cr.handCards.elementAt(j) );

        result = new HandAnalyzer( co, cr.handCards );

        return result;
      }
    }

    Card c1;
    Cell co;

    // Groups must be rebuilt before generatePlays reads them, and pending emptied so last turn's
    // candidates are not mixed in.
    groupCards( cr );
    cr.pending.removeAllElements(); // 清除上一回合产生的牌组

    // A failure inside generatePlays is printed and pending is emptied, so a half-built list never
    // reaches selection and the seat takes the fallback path.
    try{ generatePlays( cNext, cr ); }catch( Exception e ){e.printStackTrace(); cr.pending.removeAllElements();}

    if ( cr.pending.size() > 0 )
    {
      HandAnalyzer analyzer;

      // With three or fewer cards left in the watched seat selectPlan is used, which favours the
      // highest candidate; otherwise the lowest candidate is taken.
      if ( CardGameCanvas.seats[other].handCards.size() <= 3 )
        analyzer = selectPlan( cr );
      else
        analyzer = selectLowest( cr );

      co = analyzer.state;

      // Marked cells (straights, three-plus-two, four-plus-one, straight flushes) resolve here.
      // Those of row 5 or more depend on the smallest hand: above 9 cards pass, 7 to 9 play on a
      // one-in-three draw, 4 to 6 on a one-in-two draw, 3 or fewer always play.
      if( co.marks != 0 )
      {
        if ( co.row >= 5 )
        {
          if ( minCardsOnHand > 9 )
            return null;
          else if ( minCardsOnHand > 6 )
          {
            int fv = randomInt( 1, 3 );

            if ( fv==1 )
              return analyzer;
            else
              return null;
          }
          else if ( minCardsOnHand > 3 )
          {
            int fv = randomInt( 1, 2 );

            if ( fv==1 )
              return analyzer;
            else
              return null;
          }
          else
          {
            return analyzer;
          }
        }
        else
        {
          return analyzer;
        }
      }

      // A chosen single is handled by whether the watched seat holds exactly one card.
      if ( ( co.row == 1 )&&( co.column == 1 ) )
      {
        if ( CardGameCanvas.seats[other].handCards.size() != 1 )
        {
          // A rank-15 single is checked against the first seat other than this one, since the loop
          // returns on its first pass: more than 8 cards there means pass, otherwise play.
          if ( co.kind.rank > 14 )
          {
            for( int i=0; i<4; i++ )
            {
              if ( i != cr.seatIndex )
              {
                if ( CardGameCanvas.seats[i].handCards.size() > 8 )
                  return null;
                return analyzer;
              }
            }
            return null;
          }
          return analyzer;
        }

        // With the watched seat on one card, the candidate is played as found when the table card
        // is rank 10 or more or the candidate is rank 12 or more.
        if ( cNext.kind.rank >= 10 )
          return analyzer;
        if ( co.kind.rank >= 12 )
          return analyzer;

        // 从三条、对子中找出最大的一张来压
        Card maxSplitCard =  new Card(0,0);

        // Otherwise the top card of the highest triple or pair is tried instead, with suit
        // breaking rank ties; Card(0, 0) is a sentinel below every real rank.
        for( int i=0; i<cr.groupsByCount[3].length; i++ )
        {
          if ( cr.groupsByCount[3][i].size() > 0 )
          {
            c1 = cardAt( cr.groupsByCount[3][i], 2 );
            if ( ( c1.rank > maxSplitCard.rank )||( ( c1.rank == maxSplitCard.rank )&&( c1.suit > maxSplitCard.suit ) ) )
            {
              maxSplitCard = c1;
            }
          }
        }

        for( int i=0; i<cr.groupsByCount[2].length; i++ )
        {
          if ( cr.groupsByCount[2][i].size() > 0 )
          {
            c1 = cardAt( cr.groupsByCount[2][i], 1 );
            if ( ( c1.rank > maxSplitCard.rank )||( ( c1.rank == maxSplitCard.rank )&&( c1.suit > maxSplitCard.suit ) ) )
            {
              maxSplitCard = c1;
            }
          }
        }

        // The split card replaces the candidate only if it outranks both the table card and the
        // candidate; otherwise control reaches the final return null and the seat passes.
        if ( ( maxSplitCard.rank > cNext.kind.rank )&&( maxSplitCard.rank > co.kind.rank ) )
        {
          HandAnalyzer ha = new HandAnalyzer();

          co = new Cell( 1, maxSplitCard, 1, new Vector() );
          co.cards.addElement( maxSplitCard );
          ha.state = co;
          return ha;
        }
      }

      // Pairs and plain triples are played as chosen.
      if ( ( co.row == 2 )&&( co.column == 2 ) )
        return analyzer;
      if ( ( co.row == 3 )&&( co.marks == 0 ) )
        return analyzer;
      if ( ( co.row == 3 )&&( co.marks == 2 ) )
        return analyzer;

      if ( co.row == 5 )
      {
        // Against plain singles, pairs and triples, each case below has limits on the watched
        // seat's hand; against straights and other marked cells the else branch applies.
        if ( ( cNext.row<5 )&&
             !( ( cNext.row==1 )&&( cNext.column==5 ) )&&
             !( ( cNext.row==3 )&&( cNext.marks==2 ) )&&
             !( ( cNext.row==5 )&&( cNext.marks==1 ) )&&
             !( ( cNext.row==5 )&&( cNext.marks==2 ) )
           )
        {
          if ( ( cNext.row == 1 )&&( cNext.column==1 ) )
          {
            // Against a single: over 11 cards pass, 8 to 11 split the top card off the highest
            // pair, 5 to 7 also consider triples, and fewer play the candidate.
            if ( CardGameCanvas.seats[other].handCards.size()>11 )
              return null;
            else if ( CardGameCanvas.seats[other].handCards.size()>7 )
            {
              HandAnalyzer ha = null;
              Card maxSplitCard =  new Card(0,0);

              for( int i=0; i<cr.groupsByCount[2].length; i++ )
              {
                if ( cr.groupsByCount[2][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[2][i], 1 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              if ( maxSplitCard.rank > cNext.kind.rank )
              {
                ha = new HandAnalyzer();

                co = new Cell( 1, maxSplitCard, 1, new Vector() );
                co.cards.addElement( maxSplitCard );
                ha.state = co;
                return ha;
              }

              return null;
            }
            else if ( CardGameCanvas.seats[other].handCards.size()>4 )
            {
              HandAnalyzer ha = null;
              Card maxSplitCard =  new Card(0,0);

              for( int i=0; i<cr.groupsByCount[3].length; i++ )
              {
                if ( cr.groupsByCount[3][i].size() > 0 )
                {
                  // Here a triple gives its card 1, the middle suit, and only rank is compared
                  // with the table card.
                  c1 = cardAt( cr.groupsByCount[3][i], 1 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              for( int i=0; i<cr.groupsByCount[2].length; i++ )
              {
                if ( cr.groupsByCount[2][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[2][i], 1 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              if ( maxSplitCard.rank > cNext.kind.rank )
              {
                ha = new HandAnalyzer();

                co = new Cell( 1, maxSplitCard, 1, new Vector() );
                co.cards.addElement( maxSplitCard );
                ha.state = co;
                return ha;
              }

              return null;
            }
            else if ( CardGameCanvas.seats[other].handCards.size() == 1 )
            {
              return analyzer;
            }
            return analyzer;
          }

          if ( ( cNext.row == 2 )&&( cNext.column==2 ) )
          {
            // Against a pair: over 8 cards pass, 4 to 8 split the highest triple, and 3 or fewer
            // play the candidate.
            if ( CardGameCanvas.seats[other].handCards.size()>8 )
              return null;
            else if ( CardGameCanvas.seats[other].handCards.size()>3 )
            {
              HandAnalyzer ha = null;
              Card maxSplitCard =  new Card(0,0);
              int indexOfTriples = 0;

              // 找到最大的三张
              for( int i=0; i<cr.groupsByCount[3].length; i++ )
              {
                if ( cr.groupsByCount[3][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[3][i], 2 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                    indexOfTriples = i;
                  }
                }
              }

              // 拆出其中两张作为对子
              if ( maxSplitCard.rank > cNext.kind.rank )
              {
                ha = new HandAnalyzer();

                // The split pair takes cards 1 and 2 of that triple, its two higher suits, tagged
                // by card 2.
                Cell ct = new Cell( 2, maxSplitCard, 2, new Vector() );
                for( int i=1; i<cr.groupsByCount[3][indexOfTriples].size(); i++ )
                {
                  ct.cards.addElement( cr.groupsByCount[3][indexOfTriples].elementAt( i ) );
                }
                ha.state = ct;
                return ha;
              }

              return null;
            }
            else
            {
              return analyzer;
            }
          }

          if ( ( cNext.row == 3 )&&( cNext.column==3 ) )
          {
            // Against a triple, a rank-15 candidate is held back while the watched seat has more
            // than 9 cards.
            if ( ( CardGameCanvas.seats[other].handCards.size()>9 )&&( co.kind.rank > 14 ) )
              return null;

            return analyzer;
          }
        }
        else
        {
          // With the watched seat under 9 cards the candidate is played on a one-in-three draw; at
          // 9 or more control goes on to the next block.
          if ( CardGameCanvas.seats[other].handCards.size()<9 )
          {
            int fv = randomInt( 1, 3 );

            if ( fv==1 )
              return analyzer;
            else
              return null;
          }
          else if ( CardGameCanvas.seats[other].handCards.size()<6 )
          {
            int fv = randomInt( 1, 2 );

            if ( fv==1 )
              return analyzer;
            else
              return null;
          }
          else if ( CardGameCanvas.seats[other].handCards.size() < 3 )
          {
            return analyzer;
          }
        }
      }

      // The same choices repeat for cells of row 5 and above with their own limits, using the
      // threshold branches when cNext is below row 4.
      if( co.row >= 5 )
      {
        if ( ( cNext.row<4 )&&
             !( ( cNext.row==1 )&&( cNext.column==5 ) )&&
             !( ( cNext.row==3 )&&( cNext.marks==2 ) )&&
             !( ( cNext.row==4 )&&( cNext.marks==1 ) )
           )
        {
          if ( ( cNext.row == 1 )&&( cNext.column==1 ) )
          {
            // Against a single: over 11 cards pass, over 7 split the highest pair's top card,
            // which wins by rank or by suit on a tie, and otherwise play the candidate.
            if ( CardGameCanvas.seats[other].handCards.size()>11 )
              return null;
            else if ( CardGameCanvas.seats[other].handCards.size()>7 )
            {
              HandAnalyzer ha = null;
              Card maxSplitCard =  new Card(0,0);

              for( int i=0; i<cr.groupsByCount[2].length; i++ )
              {
                if ( cr.groupsByCount[2][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[2][i], 1 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              if ( ( maxSplitCard.rank > cNext.kind.rank )||( ( maxSplitCard.rank == cNext.kind.rank )&&( maxSplitCard.suit > cNext.kind.suit ) ) )
              {
                ha = new HandAnalyzer();

                co = new Cell( 1, maxSplitCard, 1, new Vector() );
                co.cards.addElement( maxSplitCard );
                ha.state = co;
                return ha;
              }

              return null;
            }
            else if ( CardGameCanvas.seats[other].handCards.size()>7 )
            {
              HandAnalyzer ha = null;
              int i;
              Card maxSplitCard =  new Card(0,0);

              for( i=0; i<cr.groupsByCount[3].length; i++ )
              {
                if ( cr.groupsByCount[3][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[3][i], 2 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              for( i=0; i<cr.groupsByCount[2].length; i++ )
              {
                if ( cr.groupsByCount[2][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[2][i], 1 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              if ( maxSplitCard.rank > cNext.kind.rank )
              {
                ha = new HandAnalyzer();

                co = new Cell( 1, maxSplitCard, 1, new Vector() );
                co.cards.addElement( maxSplitCard );
                ha.state = co;
                return ha;
              }

              return null;
            }
            else
              return analyzer;
          }

          if ( ( cNext.row == 2 )&&( cNext.column==2 ) )
          {
            // Against a pair: over 10 cards pass, 7 to 10 split a triple into a pair, and fewer
            // play the candidate.
            if ( CardGameCanvas.seats[other].handCards.size()>10 )
              return null;
            else if ( CardGameCanvas.seats[other].handCards.size()>6 )
            {
              HandAnalyzer ha = null;
              int i;
              Card maxSplitCard =  new Card(0,0);

              for( i=0; i<cr.groupsByCount[3].length; i++ )
              {
                if ( cr.groupsByCount[3][i].size() > 0 )
                {
                  c1 = cardAt( cr.groupsByCount[3][i], 2 );
                  if ( c1.rank > maxSplitCard.rank )
                  {
                    maxSplitCard = c1;
                  }
                }
              }

              if ( ( maxSplitCard.rank > cNext.kind.rank )||
                   ( ( maxSplitCard.rank==cNext.kind.rank )&&( maxSplitCard.suit > cNext.kind.suit ) )
                 )
              {
                ha = new HandAnalyzer();

                co = new Cell( 2, maxSplitCard, 2, new Vector() );
                // The pair is cards 1 and 2 of the triple in slot 0, which groupCards' ordering
                // makes the highest-ranked triple.
                for( int m=1; m<3; m++ )
                  co.cards.addElement( cr.groupsByCount[3][0].elementAt(m) );

                ha.state = co;
                return ha;
              }

              return null;
            }
            else
              return analyzer;
          }

          if ( ( cNext.row == 3 )&&( cNext.column==3 ) )
          {
            // Against a triple, a rank-15 candidate waits while the watched seat holds more than
            // 13 cards.
            if ( ( CardGameCanvas.seats[other].handCards.size()>13 )&&( co.kind.rank > 14 ) )
              return null;

            return analyzer;
          }
        }
        else
        {
          // Against other cells, under 8 cards in the watched seat the candidate is played on a
          // one-in-three draw.
          if ( CardGameCanvas.seats[other].handCards.size() < 8 )
          {
            int fv = randomInt( 1, 3 );

            if ( fv==1 )
              return analyzer;
            else
              return null;
          }
          else if ( CardGameCanvas.seats[other].handCards.size() < 5 )
          {
            int fv = randomInt( 1, 2 );

            if ( fv==1 )
              return analyzer;
            else
              return null;
          }
          else if ( CardGameCanvas.seats[other].handCards.size() < 2 )
          {
            return analyzer;
          }
        }
      }

      // Any case that reaches here passes.
      return null;
    }

    // 没有可直接压过的牌组时，考虑拆牌
    return chooseFallback( cNext, cr, other );
  }

  // 拆三条、对子来压单张或对子
  final public static HandAnalyzer chooseFallback( final Cell c2, final CardRenderer cr, final int leader )
  {
    // Runs when generatePlays found nothing, breaking up pairs or triples to answer a single or a
    // pair; it reads the groups choosePlay's groupCards call just built.
    int minCardsOnHand = 100;

    for( int h=0; h<CardGameCanvas.seats.length; h++ )
    {
      if ( CardGameCanvas.seats[h].handCards.size() < minCardsOnHand )
        minCardsOnHand = CardGameCanvas.seats[h].handCards.size();
    }

    // Against a single: while every hand has more than 11 cards pass, 9 to 11 split the highest
    // pair, 6 to 8 also look at triples, and 5 or fewer pass.
    if ( ( c2.row == 1 )&&( c2.column==1 ) )
    {
      if ( minCardsOnHand>11 )
        return null;
      else if ( minCardsOnHand>8 )
      {
        // Ranks are unique across pair groups, so the strict test picks the highest pair; its card
        // 1 is the higher suit.
        Card maxSplitCard =  new Card(0,0);

        // 从对子中找
        for( int i=0; i<cr.groupsByCount[2].length; i++ )
        {
          if ( cr.groupsByCount[2][i].size() > 0 )
          {
            Card c = cardAt( cr.groupsByCount[2][i], 1 );
            if ( c.rank > maxSplitCard.rank )
            {
              maxSplitCard = c;
            }
          }
        }

        // Wins on a higher rank, or on an equal rank with a higher suit; a table single 9 suit 1
        // loses to a split 9 suit 3.
        if ( ( maxSplitCard.rank > c2.kind.rank )||( ( maxSplitCard.rank == c2.kind.rank )&&( maxSplitCard.suit > c2.kind.suit ) ) )
        {
          HandAnalyzer ha = new HandAnalyzer();

          Cell co = new Cell( 1, maxSplitCard, 1, new Vector() );
          co.cards.addElement( maxSplitCard );
          ha.state = co;
          return ha;
        }

        return null;
      }
      else if ( minCardsOnHand>5 )
      {
        int i=0;
        Card maxSplitCard =  new Card(0,0);

        // 从三条、对子中找
        for( i=0; i<cr.groupsByCount[3].length; i++ )
        {
          if ( cr.groupsByCount[3][i].size() > 0 )
          {
            // A triple offers its card 2 and a pair its card 1, each the group's highest suit.
            Card c = cardAt( cr.groupsByCount[3][i], 2 );
            if ( c.rank > maxSplitCard.rank )
            {
              maxSplitCard = c;
            }
          }
        }

        for( i=0; i<cr.groupsByCount[2].length; i++ )
        {
          if ( cr.groupsByCount[2][i].size() > 0 )
          {
            Card c = cardAt( cr.groupsByCount[2][i], 1 );
            if ( c.rank > maxSplitCard.rank )
            {
              maxSplitCard = c;
            }
          }
        }

        if ( ( maxSplitCard.rank > c2.kind.rank )||( ( maxSplitCard.rank == c2.kind.rank )&&( maxSplitCard.suit > c2.kind.suit ) ) )
        {
          HandAnalyzer ha = new HandAnalyzer();

          Cell co = new Cell( 1, maxSplitCard, 1, new Vector() );
          co.cards.addElement( maxSplitCard );
          ha.state = co;
          return ha;
        }

        return null;
      }
      return null;
    }

    // Against a pair: over 9 cards pass, 6 to 9 split the highest triple, and 5 or fewer pass.
    if ( ( c2.row == 2 )&&( c2.column==2 ) )
    {
      if ( minCardsOnHand>9 )
        return null;
      else if ( minCardsOnHand>5 )
      {
        HandAnalyzer ha = null;
        int i=0;
        Card maxSplitCard =  new Card(0,0);
        int indexOfTriples = 0;

        // 找到最大的三张
        for( i=0; i<cr.groupsByCount[3].length; i++ )
        {
          if ( cr.groupsByCount[3][i].size() > 0 )
          {
            Card c = cardAt( cr.groupsByCount[3][i], 2 );
            if ( c.rank > maxSplitCard.rank )
            {
              maxSplitCard = c;
              indexOfTriples = i;
            }
          }
        }

        // 拆出其中两张作为对子
        if ( ( maxSplitCard.rank > c2.kind.rank )||( ( maxSplitCard.rank == c2.kind.rank )&&( maxSplitCard.suit > c2.kind.suit ) ) )
        {
          ha = new HandAnalyzer();

          // Cards 1 and 2 are the triple's two higher suits, so the pair tagged by card 2 is the
          // strongest one the triple can give.
          Cell co = new Cell( 2, maxSplitCard, 2, new Vector() );
          for( int m=1; m<3; m++ )
            co.cards.addElement( cr.groupsByCount[3][indexOfTriples].elementAt(m) );

          ha.state = co;
          return ha;
        }

        return null;
      }
      return null;
    }

    // Triples are not answered by splitting; both outcomes pass.
    if ( ( c2.row == 3 )&&( c2.column == 3 ) )
    {
      if ( minCardsOnHand>9 )
        return null;
      return null;
    }

    return null;
  }

  final public static HandAnalyzer selectPlan( final CardRenderer cr )
  {
    // Picks from cr.pending when the watched seat is nearly out; pending must not be empty.
    int i;
    HandAnalyzer candidate = null;
    int maxCard = 0;
    int chosen = -1;

    for( i=0; i<cr.pending.size(); i++ )
    {
      candidate = (HandAnalyzer)cr.pending.elementAt( i );
      if ( ( candidate.state.kind.rank < maxCard )&&( candidate.state.row == 5 ) )
      {
        maxCard = candidate.state.row;
        chosen = i;
      }
    }

    if ( chosen == -1 )
    {
      maxCard = 0;
      // Takes the highest-ranked candidate below row 5; on equal ranks the earliest wins, since
      // the test is strict.
      for( i=0; i<cr.pending.size(); i++ )
      {
        candidate = (HandAnalyzer)cr.pending.elementAt( i );
        if ( ( candidate.state.kind.rank > maxCard )&&( candidate.state.row < 5 ) )
        {
          maxCard = candidate.state.kind.rank;
          chosen = i;
        }
      }
    }

    if ( chosen == -1 )
    {
      // Then a row-6 candidate is tried, and if none is found the lowest candidate is used.
      for( i=0; i<cr.pending.size(); i++ )
      {
        candidate = (HandAnalyzer)cr.pending.elementAt( i );
        if ( candidate.state.row == 6 )
        {
          chosen = i;
          break;
        }
      }
    }

    if ( chosen != -1 )
      return (HandAnalyzer)cr.pending.elementAt( chosen );

    return selectLowest( cr );
  }

  final public static HandAnalyzer selectLowest( final CardRenderer cr )
  {
    // Returns the lowest-ranked candidate below row 5, else the lowest row-5 one, else the first
    // row-6 one. Every cell generatePlays builds has row 1, 2, 3 or 5, so a non-empty pending from
    // it always yields a pick; an empty one makes elementAt(-1) throw.
    int minRank = 100;
    int lowest = -1;

    for( int i=0; i<cr.pending.size(); i++ )
    {
      HandAnalyzer candidate = (HandAnalyzer)cr.pending.elementAt( i );
      if ( ( candidate.state.kind.rank < minRank )&&( candidate.state.row < 5 ) )
      {
        minRank = candidate.state.kind.rank;
        lowest = i;
      }
    }

    // minRank is still 100 here, since the first pass found nothing.
    if ( lowest == -1 )
    {
      for( int i=0; i<cr.pending.size(); i++ )
      {
        HandAnalyzer candidate = (HandAnalyzer)cr.pending.elementAt( i );
        if ( ( candidate.state.kind.rank < minRank )&&( candidate.state.row == 5 ) )
        {
          minRank = candidate.state.kind.rank;
          lowest = i;
        }
      }
    }

    if ( lowest == -1 )
    {
      for( int i=0; i<cr.pending.size(); i++ )
      {
        HandAnalyzer candidate = (HandAnalyzer)cr.pending.elementAt( i );
        if ( candidate.state.row == 6 )
        {
          lowest = i;
          break;
        }
      }
    }

    return (HandAnalyzer)cr.pending.elementAt( lowest );
  }

  // 主动出牌：依次拆出各种牌型，再按剩余情况选择要打的牌组
  final public static Cell chooseCombination( final CardRenderer cr )
  {
    // Picks the cell to lead with on an open table: it peels straight flushes, four-card groups
    // and straights off copies of the hand, collects one candidate of each kind, then orders them
    // by hand size and the watched seat's count.
    int i = 0, j = 0;
    Card c1, c4;
    int which = 0;
    int other = -1;
    // Same watched-seat mapping as choosePlay.
    if ( cr.seatIndex==1 )
      other = 3;
    else if ( cr.seatIndex==3 )
      other = 2;
    else if ( cr.seatIndex==2 )
      other = 0;

    // Refreshes cr's groups, which the highest-card, four-plus-one and 13-card steps read.
    groupCards( cr );
    Vector hand = new Vector(  );
    for( i=0; i<cr.handCards.size(); i++ )
      hand.addElement( cr.handCards.elementAt(i) );
    // ha works on a copy of the hand, so peeling candidates leaves cr.handCards unchanged;
    // haHand's sequenceGroups, filled after classify(hand), supply the runs scanned for straight
    // flushes.
    HandAnalyzer ha = new HandAnalyzer( null, hand );
    ha.initGroups();
    ha.refresh();

    HandAnalyzer haHand = new HandAnalyzer(  );
    haHand.initGroups();
    haHand.classify( hand );

    if ( cr.handCards.size() == 13 )
    {
      boolean flag = true;

      for( i=1; i<cr.handCards.size(); i++ )
        if ( cardAt(cr.handCards,0).rank-cardAt(cr.handCards,i).rank != i )
        {
          flag = false;
          break;
        }

      if ( flag )
      {
        // A full 13-card run is led whole, tagged by card 12, the lowest card of the descending
        // hand.
        Cell co = new Cell( 6, cardAt(cr.handCards,12), 13, new Vector() );

        for( i=0; i<cr.handCards.size(); i++ )
          co.cards.addElement( cr.handCards.elementAt( i ) );

        return co;
      }
    }

    // With four cards as two singles and a pair, where the higher single in slot 0 is a 15 and the
    // lower is 14 or less, the lower single goes first; a hand of 15, 9, 9, 5 leads the 5.
    if ( cr.handCards.size() == 4 )
    {
      int singles=0, pairs=0;

      for( i=0; i<cr.groupsByCount[1].length; i++ )
        if ( cr.groupsByCount[1][i].size() > 0 )
          singles++;
      for( i=0; i<cr.groupsByCount[2].length; i++ )
        if ( cr.groupsByCount[2][i].size() > 0 )
          pairs++;

      // 两张单牌加一对时，先出较小的单牌
      if ( ( singles==2 )&&( pairs==1 )&&
           ( cardAt(cr.groupsByCount[1][0],0).rank > 14 )&&
           ( cardAt(cr.groupsByCount[1][1],0).rank <= 14 )
         )
      {
        Cell co = new Cell( 1, cardAt(cr.groupsByCount[1][1],0), 1, new Vector() );
        co.cards.addElement( cardAt(cr.groupsByCount[1][1],0) );
        return co;
      }
    }

    // 同花顺
    Cell cFlush = null;
    // Each same-suit run becomes cFlush and is cut from hand through a new analyzer; when several
    // exist, the last one built is the one offered.
    for( i=0; i<haHand.sequenceGroups[0].length; i++ )
    {
      if ( haHand.sequenceGroups[0][i].size() > 0 )
      {
        boolean sameSuit = true;
        for( j=1; j<haHand.sequenceGroups[0][i].size(); j++ )
          if ( cardAt(haHand.sequenceGroups[0][i],j).suit != cardAt(haHand.sequenceGroups[0][i],0).suit )
          {
            sameSuit = false;
            break;
          }

        // A run ending 14, 15 is topped by its third card, as in classify.
        if ( ( cardAt(haHand.sequenceGroups[0][i],4).rank==15 )&&
             ( cardAt(haHand.sequenceGroups[0][i],3).rank==14 )
           )
          c4 = cardAt(haHand.sequenceGroups[0][i],2 );
        else
          c4 = cardAt(haHand.sequenceGroups[0][i],4 );

        if ( sameSuit )
        {
          cFlush = new Cell( 5, c4, 5, new Vector(), 2 );
          for( j=0; j<haHand.sequenceGroups[0][i].size(); j++ )
            cFlush.cards.addElement( haHand.sequenceGroups[0][i].elementAt(j) );

          ha = new HandAnalyzer( cFlush, hand );
          ha.initGroups();
          ha.refresh();
          hand = ha.remaining;
        }
      }
    }

    // 去掉同花顺后，再去掉四张
    Vector noBombHand = new Vector();
    // noBombHand starts from what ha holds after the straight-flush step, so those cards are not
    // used again.
    for( i=0; i<ha.remaining.size(); i++ )
      noBombHand.addElement( ha.remaining.elementAt(i) );

    HandAnalyzer haNoBomb = new HandAnalyzer( null, noBombHand );
    haNoBomb.initGroups();
    haNoBomb.refresh();

    // Each four-card group of ha is cut from noBombHand in turn, and the result feeds the straight
    // search.
    for( i=0; i<ha.groupsByCount[4].length; i++ )
      if ( ha.groupsByCount[4][i].size() > 0 )
      {
        Cell cFour = new Cell( 4, cardAt(ha.groupsByCount[4][i],3), 4, new Vector() );
        for( j=0; j<4; j++ )
          cFour.cards.addElement( ha.groupsByCount[4][i].elementAt(j) );

        haNoBomb = new HandAnalyzer( cFour, noBombHand );
        haNoBomb.initGroups();
        haNoBomb.refresh();
        noBombHand = haNoBomb.remaining;
      }

    // 普通顺子，取最小的
    Card minStraightCard = new Card(20,0);
    // The Card(20, 0) sentinel sits above every rank, so the first mixed-suit run is always
    // accepted, and the inclusive test lets a later run with an equal top replace it.
    Cell cStraight = null;
    HandAnalyzer haRest = new HandAnalyzer( null, noBombHand );
    haRest.initGroups();
    haRest.refresh();

    // restHand starts as haNoBomb.remaining, and each accepted straight is cut from it through
    // haRest.
    Vector restHand = new Vector();
    for( i=0; i<haNoBomb.remaining.size(); i++ )
      restHand.addElement( haNoBomb.remaining.elementAt(i) );

    for( i=0; i<haNoBomb.sequenceGroups[0].length; i++ )
    {
      if ( haNoBomb.sequenceGroups[0][i].size() > 0 )
      {
        boolean sameSuit = true;
        for( j=1; j<haNoBomb.sequenceGroups[0][i].size(); j++ )
          if ( cardAt(haNoBomb.sequenceGroups[0][i],j).suit != cardAt(haNoBomb.sequenceGroups[0][i],0).suit )
          {
            sameSuit = false;
            break;
          }

        if ( ( cardAt(haNoBomb.sequenceGroups[0][i],4).rank==15 )&&
             ( cardAt(haNoBomb.sequenceGroups[0][i],3).rank==14 )
           )
          c4 = cardAt(haNoBomb.sequenceGroups[0][i],2 );
        else
          c4 = cardAt(haNoBomb.sequenceGroups[0][i],4 );

        if ( ( c4.rank <= minStraightCard.rank )&&( !sameSuit ) )
        {
          cStraight = new Cell( 1, c4, 5, new Vector(), 1 );
          for( j=0; j<haNoBomb.sequenceGroups[0][i].size(); j++ )
            cStraight.cards.addElement( haNoBomb.sequenceGroups[0][i].elementAt(j) );

          haRest = new HandAnalyzer( cStraight, restHand );
          haRest.initGroups();
          haRest.refresh();
          restHand = haRest.remaining;
          minStraightCard = c4;
        }
      }
    }

    // 三条
    Cell cTriple = null;
    // cTriple keeps the last non-empty triple slot of ha.
    for( i=0; i<ha.groupsByCount[3].length; i++ )
    {
      if ( ha.groupsByCount[3][i].size() > 0 )
      {
        c1 = cardAt( ha.groupsByCount[3][i], 2 );
        cTriple = new Cell( 3, c1, 3, new Vector() );
        for( j=0; j<ha.groupsByCount[3][i].size(); j++ )
          cTriple.cards.addElement( ha.groupsByCount[3][i].elementAt(j) );
      }
    }

    // 三带二
    Cell cFullHouse = null;
    // Both indexes keep the last non-empty slot, and a pair slot is searched only once some triple
    // exists.
    int indexOfTriples = -1, indexOfPairs = -1;
    for( i=0; i<ha.groupsByCount[3].length; i++ )
      if ( ha.groupsByCount[3][i].size() > 0 )
      {
        indexOfTriples = i;
        for( j=0; j<ha.groupsByCount[2].length; j++ )
          if ( ha.groupsByCount[2][j].size() > 0 )
            indexOfPairs = j;
      }

    // Three-plus-two is tagged by the triple's card 2 with marks 2 and holds the triple followed
    // by the pair.
    if ( ( indexOfTriples != -1 )&&( indexOfPairs != -1 ) )
    {
      c1 = cardAt( ha.groupsByCount[3][indexOfTriples], 2 );
      cFullHouse = new Cell( 3, c1, 3, new Vector(), 2 );
      for( j=0; j<ha.groupsByCount[3][indexOfTriples].size(); j++ )
        cFullHouse.cards.addElement( ha.groupsByCount[3][indexOfTriples].elementAt(j) );
      for( j=0; j<ha.groupsByCount[2][indexOfPairs].size(); j++ )
        cFullHouse.cards.addElement( ha.groupsByCount[2][indexOfPairs].elementAt(j) );
    }

    // 最小的对子
    Card minPairCard = new Card(20,0);
    Cell cDouble = null;
    for( i=0; i<ha.groupsByCount[2].length; i++ )
      if ( ha.groupsByCount[2][i].size() > 0 )
      {
        c1 = cardAt( ha.groupsByCount[2][i], 1 );
        // Keeps the pair with the lowest top-card rank, using the same rank-20 sentinel; on equal
        // ranks the later slot wins.
        if ( c1.rank <= minPairCard.rank )
        {
          cDouble = new Cell( 2, c1, 2, new Vector() );
          cDouble.cards.addElement( ha.groupsByCount[2][i].elementAt(0) );
          cDouble.cards.addElement( ha.groupsByCount[2][i].elementAt(1) );
          minPairCard = c1;
        }
      }

    // 最小的单张
    Card minSingleCard = new Card(20,0);
    Cell cSingle = null;
    for( i=0; i<ha.groupsByCount[1].length; i++ )
      if ( ha.groupsByCount[1][i].size() > 0 )
      {
        c1 = cardAt( ha.groupsByCount[1][i], 0 );
        // Same search for the lowest single.
        if ( c1.rank <= minSingleCard.rank )
        {
          cSingle = new Cell( 1, c1, 1, new Vector() );
          cSingle.cards.addElement( c1 );
          minSingleCard = c1;
        }
      }

    // 手中最大的一张
    Cell cHighest = null;
    // Finds the highest card among cr's singles, pairs and triples using each group's top suit,
    // leaving four-card groups out; rank 0 afterwards means none was found.
    Card maxCard = new Card(0,0);
    for( i=0; i<cr.groupsByCount[3].length; i++ )
    {
      if ( cr.groupsByCount[3][i].size() > 0 )
      {
        c1 = cardAt( cr.groupsByCount[3][i], 2 );
        if ( c1.rank > maxCard.rank ||
             ( c1.rank == maxCard.rank && c1.suit > maxCard.suit ) )
        {
          maxCard = c1;
        }
      }
    }
    for( i=0; i<cr.groupsByCount[2].length; i++ )
    {
      if ( cr.groupsByCount[2][i].size() > 0 )
      {
        c1 = cardAt( cr.groupsByCount[2][i], 1 );
        if ( c1.rank > maxCard.rank ||
             ( c1.rank == maxCard.rank && c1.suit > maxCard.suit ) )
        {
          maxCard = c1;
        }
      }
    }
    for( i=0; i<cr.groupsByCount[1].length; i++ )
    {
      if ( cr.groupsByCount[1][i].size() > 0 )
      {
        c1 = cardAt( cr.groupsByCount[1][i], 0 );
        if ( c1.rank > maxCard.rank ||
             ( c1.rank == maxCard.rank && c1.suit > maxCard.suit ) )
        {
          maxCard = c1;
        }
      }
    }

    if( maxCard.rank != 0 )
    {
      cHighest = new Cell( 1, maxCard, 1, new Vector() );
      cHighest.cards.addElement( maxCard );
    }

    // 四带一
    Cell cBomb = null;
    // Four-plus-one uses the last four-card slot and the last single slot of cr, which under
    // groupCards' ordering is the lowest single.
    int indexOfFour = -1, indexOfKicker = -1;
    for( i=0; i<cr.groupsByCount[4].length; i++ )
      if ( cr.groupsByCount[4][i].size() > 0 )
      {
        indexOfFour = i;
        for( j=0; j<cr.groupsByCount[1].length; j++ )
          if ( cr.groupsByCount[1][j].size() > 0 )
            indexOfKicker = j;
      }

    if ( ( indexOfFour != -1 )&&( indexOfKicker != -1 ) )
    {
      c1 = cardAt( cr.groupsByCount[4][indexOfFour], 3 );
      cBomb = new Cell( 5, c1, 4, new Vector(), 1 );
      for( j=0; j<4; j++ )
        cBomb.cards.addElement( cr.groupsByCount[4][indexOfFour].elementAt(j) );
      for( j=0; j<1; j++ )
        cBomb.cards.addElement( cr.groupsByCount[1][indexOfKicker].elementAt(j) );
    }

    // 十三张连牌
    Cell cSequence = null;
    // cr.sequenceGroups[1][0] is ascending, so index 12 is its highest card.
    if ( ( cr.handCards.size()==13 )&&( cr.sequenceGroups[1][0].size() > 0 ) )
    {
      c1 = cardAt( cr.sequenceGroups[1][0], 12 );
      cSequence = new Cell( 6, c1, 13, new Vector() );
      for( j=0; j<cr.sequenceGroups[1][0].size(); j++ )
        cSequence.cards.addElement( cr.sequenceGroups[1][0].elementAt(j) );
    }

    if ( cSequence != null )
      return cSequence;

    // With all 13 cards in hand, a single of rank 13 or less from what is left after bombs and
    // straights is led first, then the lowest pair.
    if ( cr.handCards.size() == 13 )
    {
      cSingle = null;
      int indexOfSingle = -1;
      for( i=0; i<haRest.groupsByCount[1].length; i++ )
        if ( haRest.groupsByCount[1][i].size() > 0 )
          indexOfSingle = i;

      if ( indexOfSingle != -1 )
      {
        c1 = cardAt( haRest.groupsByCount[1][indexOfSingle], 0 );
        if ( c1.rank <= 13 )
        {
          cSingle = new Cell( 1, c1, 1, new Vector() );
          cSingle.cards.addElement( c1 );
        }
      }

      if ( cSingle != null )
        return cSingle;
      if ( cDouble != null )
        return cDouble;
    }

    // With five or more cards: three-plus-two, straight, four-plus-one, straight flush, then a
    // pair below rank 14, or any pair when there is no single or the lowest single is a 15.
    if ( cr.handCards.size() >= 5 )
    {
      if ( cFullHouse != null )
        return cFullHouse;
      if ( cStraight != null )
        return cStraight;
      if ( cBomb != null )
        return cBomb;
      if ( cFlush != null )
        return cFlush;
      if ( cDouble != null )
      {
        if ( cDouble.kind.rank < 14 )
          return cDouble;
        if ( ( cSingle == null )||( cSingle.kind.rank >= 15 ) )
          return cDouble;
      }
    }

    // When the watched seat holds one card, multi-card plays come first and a single only as the
    // highest card.
    if ( CardGameCanvas.seats[other].handCards.size() == 1 )
    {
      if ( cStraight != null )
        return cStraight;
      if ( cTriple != null )
        return cTriple;
      if ( cDouble != null )
        return cDouble;
      if ( cFullHouse != null )
        return cFullHouse;
      if ( cBomb != null )
        return cBomb;
      if ( cHighest != null )
        return cHighest;
    }

    // When it holds two cards the lowest single leads, ahead of larger combinations, with the pair
    // last.
    if ( CardGameCanvas.seats[other].handCards.size() == 2 )
    {
      if ( cSingle != null )
        return cSingle;
      if ( cStraight != null )
        return cStraight;
      if ( cTriple != null )
        return cTriple;
      if ( cFullHouse != null )
        return cFullHouse;
      if ( cBomb != null )
        return cBomb;
      if ( cDouble != null )
        return cDouble;
    }

    // 随机决定先出单张还是对子
    which = randomInt( 1, 2 );

    // A one-in-two draw chooses between leading the lowest single and the lowest pair; a pair of
    // rank 14 or more still yields to a single below 15.
    if( which == 1 )
    {
      if ( cSingle != null )
        return cSingle;
      if ( cDouble != null )
        return cDouble;
    }
    else
    {
      if ( cDouble != null )
      {
        if ( cDouble.kind.rank < 14 )
          return cDouble;
        if ( ( cSingle == null )||( cSingle.kind.rank >= 15 ) )
          return cDouble;
      }
      if ( cSingle != null )
        return cSingle;
    }

    // The remaining candidates are tried in a fixed order.
    if ( cStraight != null )
      return cStraight;
    if ( cFullHouse != null )
      return cFullHouse;
    if ( cDouble != null )
      return cDouble;
    if ( cTriple != null )
      return cTriple;
    if ( cHighest != null )
      return cHighest;
    if ( cBomb != null )
      return cBomb;
    if ( cFlush != null )
      return cFlush;

    // As a last resort the hand's last card, its lowest, is led; an empty hand returns null.
    if ( cr.handCards.size() > 0 )
    {
      c1 = cardAt( cr.handCards, cr.handCards.size()-1 );
      Cell c = new Cell( 1, c1, 1, new Vector() );
      c.cards.addElement( c1 );
      return c;
    }

    return null;
  }

  /**
   * Moves the played cell's cards from cr.handCards into cr.discards.
   */
  final public static void removeCombination( final Cell c, CardRenderer cr )
  {
    // discards is cleared before the null check, so a pass leaves discards empty.
    cr.discards.removeAllElements();

    // 去掉手牌中已经出了的牌
    if ( c==null )
      return;

    // The loop below changes only handCards and discards, so the cell's own vector is safe to read
    // while it runs.
    Vector output = getCards( c );

    for( int i=0; i<output.size(); i++ )
    {
      cr.discards.addElement( output.elementAt(i) );
      // Vector.removeElement drops the first element equal under equals(); generatePlays fills
      // cells with Card objects taken from handCards through the groups, so each of those cards
      // finds itself.
      cr.handCards.removeElement( output.elementAt(i) );
    }
  }

  /**
   * Returns the cell's own vector rather than a copy, so changes to it show in the cell.
   */
  final public static Vector getCards( Cell c )
  {
    return c.cards;
  }

  final public static int valueAt( Vector v, int index )
  {
    // A bad index is only printed; elementAt then throws ArrayIndexOutOfBoundsException, and a
    // non-Integer element throws ClassCastException.
    if ( ( index >= v.size() )||
         ( index < 0 ) )
      System.out.println( "num error!!!" );

    return ((Integer)v.elementAt(index)).intValue();
  }

  final public static Card cardAt( Vector v, int index )
  {
    // A bad index is only printed; elementAt then throws ArrayIndexOutOfBoundsException, and a
    // non-Card element throws ClassCastException.
    if ( ( index >= v.size() )||
         ( index < 0 ) )
      System.out.println( "card error!!!"+index );

    return (Card)v.elementAt(index);
  }


  // 返回 [one, two] 之间的随机整数，two<one 时返回 -1
  final public static int randomInt( int one, int two )
  {
    // Returns an integer in the inclusive range [one, two]. For example, randomInt(1, 3) gives range
    // = 3; nextInt() % 3 lies in -2..2, abs gives 0..2, and adding one gives 1..3. Equal bounds
    // return that bound without using the generator, and reversed bounds return -1.
    try
    {
      // choosePlay plays only on a result of 1, so the -1 from reversed bounds or a caught
      // exception counts as a pass there.
      if ( two==one )
        return one;
      else if ( two<one )
        return -1;
      else
      {
        int range = two-one+1;
        // Java's % keeps the sign of the dividend, so a negative nextInt() gives a negative
        // remainder; Math.abs folds it back into 0..range-1.
        return Math.abs( random.nextInt()%range )+one;
      }
    } catch( Exception e ) {e.printStackTrace(); return -1;}
  }
}
