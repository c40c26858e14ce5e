/*
 * Covers a rectangle with a grid of equal cells and links each cell to its up to eight surrounding
 * cells. ProcessPhisics marks cells whose centre lies inside a non-sensor Box2D fixture as
 * occupied and records the occupying body. findPath searches from a source cell to a target over
 * free cells, or cells owned by the caller, using centre-to-centre distances. Occupancy is shared
 * state, so it should be refreshed before each search; the debug methods draw cells and paths with
 * GameClass's shape renderer.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public class MapGraph {

    /**
     * A grid cell with centre (x, y) and size (w, h); id equals its index in the graph's node
     * list, which findPath uses to index its arrays.
     */
    public class Node
    {
        float x, y;
        float w, h;
        int id;
        /**
         * isFree and Owner are written by ProcessPhisics and FreeAllNodes; Owner holds the
         * blocking body, which findPath lets pass through its own cells.
         */
        public boolean isFree = true;
        public Object Owner = null;
        public Object UserData = null;

        List<Node> edgeList;

        public Node(float x, float y, float w, float h, int id)
        {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.id = id;
            this.edgeList = new ArrayList<Node>();
        }

        public float getX()
        {
            return x;
        }

        public float getY()
        {
            return y;
        }

        public int getID()
        {
            return id;
        }

        public List<Node> getEdgeList()
        {
            return edgeList;
        }

        public void addNode(Node node)
        {
            edgeList.add(node);
        }

        /**
         * Edges are inclusive, so a point on a shared border hits both cells; getNode returns
         * whichever comes first in the list.
         */
        public boolean hit(float x, float y)
        {
            return
                    x >= this.x - this.w / 2.0f && x <= this.x + this.w / 2.0f &&
                    y >= this.y - this.h / 2.0f && y <= this.y + this.h / 2.0f;
        }

        /**
         * Occupied cells are filled dark blue, then every cell is outlined. Each shape opens and
         * closes its own batch, so this must be called outside any begin/end pair on the renderer.
         */
        public void draw(ShapeRenderer shapeRenderer)
        {
            if(!this.isFree)
            {
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor(0, 0, 0.5f, 1);
                shapeRenderer.rect(x - w / 2.0f, y - h / 2.0f, w, h);
                shapeRenderer.flush();
                shapeRenderer.end();
            }
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0, 0, 0, 1);
            shapeRenderer.box(x - w / 2.0f, y - h / 2.0f, 1, w, h, 1);
            shapeRenderer.flush();
            shapeRenderer.end();
        }
    }

    private List<Node> nodeList;

    public MapGraph()
    {
        nodeList = new ArrayList<Node>();
    }

    /**
     * Both loops include the far edge, so width 100 with cell width 50 gives columns at x = 0, 50,
     * 100. Nodes are added column by column, which makes id = column * stride + row, where stride
     * is the number of rows per column.
     */
    public void GenerateRectMap(float width, float height, float cell_width, float cell_height)
    {
        int stride = 0;
        for(float x = 0; x <= width; x += cell_width)
        {
            stride = 0;
            for(float y = 0; y <= height; y += cell_height)
            {
                Node node = new Node(x + cell_width / 2.0f, y + cell_height / 2.0f, cell_width, cell_height, nodeList.size());
                nodeList.add(node);
                stride++;
            }
        }
        for(Node node : nodeList)
        {
            int idx = node.getID();

            // Starts at the previous column's row above (id - stride - 1) and scans three rows per
            // column. After each triple, idx jumps by stride - 3 to the next column. With stride 4
            // and id 5, the candidates are 0,1,2 / 4,(5),6 / 8,9,10, giving eight neighbours.
            idx = idx - (stride + 1);

            for(int gidx = 0; gidx < 9; gidx++)
            {
                if(gidx % 3 == 0 && gidx > 0) idx += stride - 3;
                // The column test rejects candidates that wrapped into another column. For id 4
                // (column 1, row 0) with stride 4, candidate 3 lies in column 0 while this triple
                // expects column 1, so it is dropped.
                if(
                        idx != node.getID() &&
                        idx >= 0 && idx < nodeList.size() &&
                        idx / stride == node.getID() / stride + (gidx / 3 - 1) &&
                        gidx / 3 < 3 && gidx / 3 >= 0)
                {
                    node.addNode(nodeList.get(idx));
                }
                idx++;
            }
        }
    }

    /**
     * Linear scan over all cells; returns null when the point is outside the grid.
     */
    public Node getNode(float x, float y)
    {
        Node node = null;
        for(Node item : nodeList)
        {
            if(item.hit(x, y))
            {
                node = item;
                break;
            }
        }
        return node;
    }

    public static float getNodeDist(Node n1, Node n2)
    {
        float dx = n1.getX() - n2.getX();
        float dy = n1.getY() - n2.getY();
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Breadth-first queue with distance relaxation: dist -1 means not reached, parent -1 means no
     * predecessor. A cell is enqueued at most once because mark is never cleared; a later shorter
     * distance updates dist and parent but does not expand the cell again. Returns null for null
     * or identical endpoints and for an unreachable target.
     */
    public List<Node> findPath(Node source, Node target, float radius, Object Owner)
    {
        if(source == null || target == null || source == target) return null;
        Deque<Node> queue = new ArrayDeque<Node>();
        int[] parent = new int[nodeList.size()];
        float[] dist = new float[nodeList.size()];
        boolean[] mark = new boolean[nodeList.size()];
        for(int idx = 0; idx < nodeList.size(); idx++)
        {
            parent[idx] = -1;
            mark[idx] = false;
            dist[idx] = -1;
        }
        queue.add(source);
        dist[source.getID()] = 0;
        mark[source.getID()] = true;
        while (!queue.isEmpty())
        {
            Node next = queue.pop();
            for(Node edge : next.getEdgeList())
            {
                float d = dist[next.getID()] + getNodeDist(next, edge);
                // The source is not checked for passability; every step after it needs a free cell
                // or one owned by the same Owner.
                if(
                        (edge.isFree || edge.Owner == Owner) && 
                        (d < dist[edge.getID()] || dist[edge.getID()] <= 0))
                {
                    parent[edge.getID()] = next.getID();
                    dist[edge.getID()] = d;
                    if(!mark[edge.getID()])
                    {
                        mark[edge.getID()] = true;
                        queue.add(edge);
                    }
                }
            }
        }
        List<Node> path = null;
        if(parent[target.getID()] >= 0)
        {
            path = new ArrayList<Node>();
            Node node = target;
            // Walks parents from the target back to the source, so the list runs target first and
            // never contains the source. Cells closer to the target than radius - w are skipped:
            // radius 100 with w 32 drops cells within 68 of the target. If every cell was dropped,
            // the result is null.
            while (node != source)
            {
                if(getNodeDist(target, node) >= radius - node.w) path.add(node);
                node = nodeList.get(parent[node.getID()]);
            }
            if(path.size() <= 0) path = null;
        }
        return path;
    }

    /**
     * Marks every cell free and ownerless without consulting physics.
     */
    public void FreeAllNodes()
    {
        for(Node node : nodeList)
        {
            node.isFree = true;
            node.Owner = null;
        }
    }

    /**
     * Each cell is reset and its centre, scaled by GameClass.STAGE_TO_WORLD into world units, is
     * tested against every non-sensor fixture. The first fixture containing it marks the cell
     * occupied and records its body. The body list is fetched again for every cell, so the cost
     * grows with cells × bodies × fixtures.
     */
    public void ProcessPhisics(World world)
    {
        if(world == null) return;
        for(Node node : nodeList)
        {
            node.isFree = true;
            node.Owner = null;
            Array<Body> body_array = new Array<Body>();
            world.getBodies(body_array);
            for(int bidx = 0; bidx < body_array.size; bidx++)
            {
                Body body = body_array.get(bidx);
                Iterator<Fixture> fitr = body.getFixtureList().iterator();
                while (fitr.hasNext())
                {
                    Fixture fixture = fitr.next();
                    if(fixture.isSensor()) continue;
                    node.isFree = !fixture.testPoint(node.getX() * GameClass.STAGE_TO_WORLD, node.getY() * GameClass.STAGE_TO_WORLD);
                    if(!node.isFree)
                    {
                        node.Owner = body;
                        break;
                    }
                }
                if(!node.isFree) break;
            }
        }
    }

    /**
     * Logs from the end of the list back to its start, which is source side to target for
     * findPath's output, numbering entries from 0.
     */
    public static void debugTracePath(List<Node> path)
    {
        for(int idx = path.size() - 1; idx >= 0; idx--)
        {
            Gdx.app.debug("Path[" + (path.size() - idx - 1) + "]", "" + path.get(idx).getID());
        }
    }

    /**
     * Draws one segment between each pair of consecutive cell centres; a single-cell path draws
     * nothing.
     */
    public static void debugPathRender(List<Node> path)
    {
        GameClass.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        GameClass.shapeRenderer.setColor(0, 0, 1, 1);
        for(int idx = 0; idx < path.size() - 1; idx++)
        {
            GameClass.shapeRenderer.line(
                    path.get(idx).getX(), path.get(idx).getY(),
                    path.get(idx + 1).getX(), path.get(idx + 1).getY());
        }
        GameClass.shapeRenderer.flush();
        GameClass.shapeRenderer.end();
    }

    public void debugRender()
    {
        for(Node node : nodeList)
        {
            node.draw(GameClass.shapeRenderer);
        }
    }
}
