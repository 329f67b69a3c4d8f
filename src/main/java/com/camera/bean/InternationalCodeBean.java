/*
 * Holds twenty-six lists of CityModel, one field for each lowercase letter from a to z, each with
 * a matching getter and setter pair.
 */
package com.camera.bean;

import java.util.List;

public class InternationalCodeBean {
    /**
     * Every field is package-private and starts null, so code in the same package can read or
     * replace a list without the accessors.
     */
    List<CityModel> a;
    List<CityModel> b;
    List<CityModel> c;
    List<CityModel> d;
    List<CityModel> e;
    List<CityModel> f;
    List<CityModel> g;
    List<CityModel> h;
    List<CityModel> i;
    List<CityModel> j;
    List<CityModel> k;
    List<CityModel> l;
    List<CityModel> m;
    List<CityModel> n;
    List<CityModel> o;
    List<CityModel> p;
    List<CityModel> q;
    List<CityModel> r;
    List<CityModel> s;
    List<CityModel> t;
    List<CityModel> u;
    List<CityModel> v;
    List<CityModel> w;
    List<CityModel> x;
    List<CityModel> y;
    List<CityModel> z;

    /**
     * Returns the stored list itself, or null if setA was never called; the same pattern holds for
     * every getter down to getZ.
     */
    public List<CityModel> getA() {
        return a;
    }

    /**
     * Stores the given reference as is, null included, so later changes to that list are seen
     * through getA.
     */
    public void setA(List<CityModel> a) {
        this.a = a;
    }

    public List<CityModel> getB() {
        return b;
    }

    public void setB(List<CityModel> b) {
        this.b = b;
    }

    public List<CityModel> getC() {
        return c;
    }

    public void setC(List<CityModel> c) {
        this.c = c;
    }

    public List<CityModel> getD() {
        return d;
    }

    public void setD(List<CityModel> d) {
        this.d = d;
    }

    public List<CityModel> getE() {
        return e;
    }

    public void setE(List<CityModel> e) {
        this.e = e;
    }

    public List<CityModel> getF() {
        return f;
    }

    public void setF(List<CityModel> f) {
        this.f = f;
    }

    public List<CityModel> getG() {
        return g;
    }

    public void setG(List<CityModel> g) {
        this.g = g;
    }

    public List<CityModel> getH() {
        return h;
    }

    public void setH(List<CityModel> h) {
        this.h = h;
    }

    public List<CityModel> getI() {
        return i;
    }

    public void setI(List<CityModel> i) {
        this.i = i;
    }

    public List<CityModel> getJ() {
        return j;
    }

    public void setJ(List<CityModel> j) {
        this.j = j;
    }

    public List<CityModel> getK() {
        return k;
    }

    public void setK(List<CityModel> k) {
        this.k = k;
    }

    public List<CityModel> getL() {
        return l;
    }

    public void setL(List<CityModel> l) {
        this.l = l;
    }

    /**
     * The accessor name is the field letter in upper case, so m is read by getM and written by
     * setM.
     */
    public List<CityModel> getM() {
        return m;
    }

    public void setM(List<CityModel> m) {
        this.m = m;
    }

    public List<CityModel> getN() {
        return n;
    }

    public void setN(List<CityModel> n) {
        this.n = n;
    }

    public List<CityModel> getO() {
        return o;
    }

    public void setO(List<CityModel> o) {
        this.o = o;
    }

    public List<CityModel> getP() {
        return p;
    }

    public void setP(List<CityModel> p) {
        this.p = p;
    }

    public List<CityModel> getQ() {
        return q;
    }

    public void setQ(List<CityModel> q) {
        this.q = q;
    }

    public List<CityModel> getR() {
        return r;
    }

    public void setR(List<CityModel> r) {
        this.r = r;
    }

    public List<CityModel> getS() {
        return s;
    }

    public void setS(List<CityModel> s) {
        this.s = s;
    }

    public List<CityModel> getT() {
        return t;
    }

    public void setT(List<CityModel> t) {
        this.t = t;
    }

    public List<CityModel> getU() {
        return u;
    }

    public void setU(List<CityModel> u) {
        this.u = u;
    }

    public List<CityModel> getV() {
        return v;
    }

    public void setV(List<CityModel> v) {
        this.v = v;
    }

    public List<CityModel> getW() {
        return w;
    }

    public void setW(List<CityModel> w) {
        this.w = w;
    }

    public List<CityModel> getX() {
        return x;
    }

    public void setX(List<CityModel> x) {
        this.x = x;
    }

    public List<CityModel> getY() {
        return y;
    }

    public void setY(List<CityModel> y) {
        this.y = y;
    }

    /**
     * Returns the last of the twenty-six lists; like the others, it is null until set.
     */
    public List<CityModel> getZ() {
        return z;
    }

    /**
     * Replaces only z and leaves the other twenty-five lists untouched.
     */
    public void setZ(List<CityModel> z) {
        this.z = z;
    }
}
